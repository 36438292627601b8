package com.brisatec.oceanapp.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of every app API reply: a status code, a message for errors and the payload, which
 * callers turn into their own models.
 */
public class BaseResponse {
    @SerializedName("statusCode")
    private int statusCode = 0;
    @SerializedName("message")
    private String message = "";
    @SerializedName("data")
    private Object data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
