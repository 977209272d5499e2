/*
 * Holds one process-wide Jackson ObjectMapper; init stores the context and switches on the
 * settings below, and getInstance hands out that same mapper, which RetrofitHelper wraps in its
 * JSON converter.
 */
package com.app.outLine.helpers;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

public class ObjectMapperHelper {
    private static final String TAG = ObjectMapperHelper.class.getSimpleName();
    private static Context mContext;

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DISPLAY_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_LOCALE = "US";


    private static ObjectMapper sObjectMapper = new ObjectMapper();

    public static void init(Context aContext) {
        mContext = aContext;

        // Deserialized dates are shifted to the mapper's time zone; null map values and null
        // fields are left out of output, and beans with no properties serialize instead of
        // throwing.
        sObjectMapper.configure(DeserializationFeature.ADJUST_DATES_TO_CONTEXT_TIME_ZONE, true);
        sObjectMapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
        sObjectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        sObjectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }

    public static ObjectMapper getInstance() {
        return sObjectMapper;
    }
}
