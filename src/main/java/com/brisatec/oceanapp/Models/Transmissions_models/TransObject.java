/*
 * Gson fills one object per unit pair of the units reply; a missing key leaves its field empty or
 * false.
 */
package com.brisatec.oceanapp.Models.Transmissions_models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one unit pair: original_amount is the price before transfer and
 * amount_after_convert the price after it.
 */
public class TransObject {
    /**
     * Each pair names both units; unit1 brings a flag image URL and unit2 a shortcut.
     */
    @SerializedName("unit1_name")
    private String unit1_name = "";
    @SerializedName("unit1_flag_icon_url")
    private String unit1_flag_icon_url = "";
    @SerializedName("unit2_name")
    private String unit2_name = "";
    @SerializedName("unit2_shortcut")
    private String unit2_shortcut = "";
    /**
     * Both amounts stay as the server's strings, so their formatting is kept as sent; parse them
     * before any arithmetic.
     */
    @SerializedName("original_amount")
    private String original_amount = "";
    @SerializedName("amount_after_convert")
    private String amount_after_convert = "";
    @SerializedName("last_changes_ratio")
    private String last_changes_ratio = "";
    /**
     * Unlike CurrencyObject's light there is no setter, so only the reply sets it.
     */
    @SerializedName("light")
    private boolean light = false;

    public String getUnit1_name() {
        return unit1_name;
    }

    public String getUnit1_flag_icon_url() {
        return unit1_flag_icon_url;
    }

    public String getUnit2_name() {
        return unit2_name;
    }

    public String getUnit2_shortcut() {
        return unit2_shortcut;
    }

    public String getOriginal_amount() {
        return original_amount;
    }

    public String getAmount_after_convert() {
        return amount_after_convert;
    }

    public String getLast_changes_ratio() {
        return last_changes_ratio;
    }

    public boolean getLight() {
        return light;
    }
}
