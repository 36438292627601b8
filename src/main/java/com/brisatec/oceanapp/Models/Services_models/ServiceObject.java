/*
 * Gson fills the fields from their JSON keys; a missing key leaves its field an empty string, so
 * its getter returns empty text rather than null.
 */
package com.brisatec.oceanapp.Models.Services_models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one service; is_new is "1" for a new one.
 */
public class ServiceObject {
    @SerializedName("title")
    private String title = "";
    @SerializedName("full_description")
    private String full_description = "";
    @SerializedName("is_new")
    private String is_new = "";

    public String getTitle() {
        return title;
    }

    public String getFull_description() {
        return full_description;
    }

    public String getIs_new() {
        return is_new;
    }
}
