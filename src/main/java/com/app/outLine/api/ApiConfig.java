/*
 * Holds the base address that the backend request paths are meant to be joined onto.
 */
package com.app.outLine.api;

public class ApiConfig {

    public static final String API_URL = "https://app-backend.example/api/api";

}
