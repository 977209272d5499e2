/*
 * Shared constants for the local database name and version and the date patterns used for parsing
 * and formatting. TContent reads its JSON dates with DATE_FORMAT.
 */
package com.app.outLine.db;

public class DatabaseConfigUtil {

    public static final String db_name = "waw.db";
    public static final int db_version = 1;
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT2 = "yyyy-MM-dd";
    public static final String DATE_FORMAT3 = "dd/MM/yyyy";
    public static final String DATE_FORMAT4 = "dd/MM/yyyy hh:mma";
    public static final String DATE_FORMAT5 = "hh:mma";
    public static final String DISPLAY_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_LOCALE = "us";
}
