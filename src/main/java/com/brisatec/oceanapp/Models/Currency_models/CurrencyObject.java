package com.brisatec.oceanapp.Models.Currency_models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one currency of a city: bid is the buy price and ask the sell price, both kept as
 * the raw Strings.
 */
public class CurrencyObject {
    @SerializedName("name")
    private String name = "";
    @SerializedName("ar_name")
    private String ar_name = "";
    @SerializedName("bid")
    private String bid = "";
    @SerializedName("ask")
    private String ask = "";
    @SerializedName("change_percentage")
    private String change_percentage = "";
    @SerializedName("light")
    private boolean light = false;

    public String getName() {
        return name;
    }

    public String getAr_name() {
        return ar_name;
    }

    public String getBid() {
        return bid;
    }

    public String getAsk() {
        return ask;
    }

    public String getChange_percentage() {
        return change_percentage;
    }

    public boolean getLight() {
        return light;
    }

    public void setLight(boolean light) {
        this.light = light;
    }
}
