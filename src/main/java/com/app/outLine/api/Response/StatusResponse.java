/*
 * Carries the status block of a reply: the success flag, an error map, a numeric code and a
 * message. Jackson fills it through the annotated fields and setters. The code goes through
 * StatusDeserializer, so the integer from the reply lands on a StatusCodes constant that
 * BaseResponse.checkResponse then hands to handleCode.
 */
package com.app.outLine.api.Response;

import android.util.Log;

import com.app.outLine.api.StatusCodes;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StatusResponse {


    @JsonProperty("success")
    boolean status;

    @JsonProperty("errors")
    HashMap<String,String> mapErrors;

    // [-1,0,1,..]
    @JsonProperty("code")
    StatusCodes code;


    @JsonProperty("message")
    String message;


    public StatusResponse() {
    }

    public StatusResponse(StatusResponse response) {
        this.status = response.status;
        this.code = response.code;
        this.message = response.message;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public StatusCodes getCode() {
        return code;
    }

    @JsonDeserialize(using = StatusDeserializer.class)
    public void setCode(StatusCodes code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public HashMap<String, String> getMapErrors() {
        return mapErrors;
    }


    /**
     * Reads the code as an int, stores it on the CODE constant and returns that constant. Because
     * an enum constant is a single shared instance, every parsed status refers to the same object,
     * and its mCode holds the most recently parsed value.
     */
    public static class StatusDeserializer extends JsonDeserializer<StatusCodes> {
        @Override
        public StatusCodes deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

            StatusCodes code = StatusCodes.CODE;
            Log.i("StatusCodes", "deserialize:" + jp.getValueAsInt());
            code.mCode = jp.getValueAsInt();
            return code;
        }
    }

}
