package com.brisatec.oceanapp.Models.Start_models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one start setting. value is a string, or an object for app_config.gps_location.
 */
public class StartObject {
    @SerializedName("slug_name")
    private String slug_name = "";
    @SerializedName("value")
    private Object value = "";

    public String getSlug_name() {
        return slug_name;
    }

    public Object getValue() {
        return value;
    }
}
