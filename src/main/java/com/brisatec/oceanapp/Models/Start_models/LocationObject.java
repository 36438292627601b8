/*
 * Coordinates stay raw strings for callers to parse; a missing key leaves an empty string, not
 * null.
 */
package com.brisatec.oceanapp.Models.Start_models;

import com.google.gson.annotations.SerializedName;

/**
 * The value of app_config.gps_location.
 */
public class LocationObject {
    @SerializedName("lat")
    private String lat = "";
    @SerializedName("lng")
    private String lng = "";

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
