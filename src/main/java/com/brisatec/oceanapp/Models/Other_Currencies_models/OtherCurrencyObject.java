/*
 * Gson model for a pair of currencies. Each side has a name and an icon, and the row also carries
 * a value, a status string and a light flag. String fields start as "", so missing keys read as
 * empty rather than null. Unlike the other row models here, light has only getLight and no
 * isLight.
 */
package com.brisatec.oceanapp.Models.Other_Currencies_models;

import com.google.gson.annotations.SerializedName;

public class OtherCurrencyObject {

    @SerializedName("value")
    private String value = "";
    /**
     * first_name and first_icon describe one side of the pair; second_name and second_icon
     * describe the other.
     */
    @SerializedName("first_name")
    private String first_name = "";
    @SerializedName("first_icon")
    private String first_icon = "";
    @SerializedName("second_name")
    private String second_name = "";
    @SerializedName("second_icon")
    private String second_icon = "";
    /**
     * status is free text, with no fixed set of values checked here.
     */
    @SerializedName("status")
    private String status = "";
    /**
     * Starts as false when the JSON has no light key.
     */
    @SerializedName("light")
    private boolean light = false;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getFirst_icon() {
        return first_icon;
    }

    public void setFirst_icon(String first_icon) {
        this.first_icon = first_icon;
    }

    public String getSecond_name() {
        return second_name;
    }

    public void setSecond_name(String second_name) {
        this.second_name = second_name;
    }

    public String getSecond_icon() {
        return second_icon;
    }

    public void setSecond_icon(String second_icon) {
        this.second_icon = second_icon;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean getLight() {
        return light;
    }

    public void setLight(boolean light) {
        this.light = light;
    }
}
