/*
 * Gson model for one row: sell and buy strings under three prefixes, plus arrow, type, value and a
 * light flag. Every string field starts as "", so a key missing from the JSON reads as empty
 * rather than null. Prices are kept as text, and nothing here parses or checks them, so callers
 * must convert them before doing arithmetic.
 */
package com.brisatec.oceanapp.Models.Gold_models;

import com.google.gson.annotations.SerializedName;

public class GoldObject {


    /**
     * arrow is a String here, unlike the int arrow in NewTransmissionObject, so any text value is
     * accepted.
     */
    @SerializedName("arrow")
    private String arrow = "";
    @SerializedName("type")
    private String type = "";
    /**
     * Sell and buy come in pairs for each prefix (damas, aleppo, idlib) and are read from keys
     * with the same names.
     */
    @SerializedName("damas_sell")
    private String damas_sell = "";
    @SerializedName("damas_buy")
    private String damas_buy = "";
    @SerializedName("aleppo_sell")
    private String aleppo_sell = "";
    @SerializedName("aleppo_buy")
    private String aleppo_buy = "";
    @SerializedName("idlib_sell")
    private String idlib_sell = "";
    @SerializedName("idlib_buy")
    private String idlib_buy = "";
    /**
     * Starts as false when the JSON has no light key.
     */
    @SerializedName("light")
    private boolean light = false;
    @SerializedName("value")
    private String value = "";

    public String getArrow() {
        return arrow;
    }

    public void setArrow(String arrow) {
        this.arrow = arrow;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * getLight and isLight both return the same field, so either accessor gives the same result.
     */
    public boolean getLight() {
        return light;
    }

    public void setLight(boolean light) {
        this.light = light;
    }

    public String getDamas_sell() {
        return damas_sell;
    }

    public void setDamas_sell(String damas_sell) {
        this.damas_sell = damas_sell;
    }

    public String getDamas_buy() {
        return damas_buy;
    }

    public void setDamas_buy(String damas_buy) {
        this.damas_buy = damas_buy;
    }

    public String getAleppo_sell() {
        return aleppo_sell;
    }

    public void setAleppo_sell(String aleppo_sell) {
        this.aleppo_sell = aleppo_sell;
    }

    public String getAleppo_buy() {
        return aleppo_buy;
    }

    public void setAleppo_buy(String aleppo_buy) {
        this.aleppo_buy = aleppo_buy;
    }

    public String getIdlib_sell() {
        return idlib_sell;
    }

    public void setIdlib_sell(String idlib_sell) {
        this.idlib_sell = idlib_sell;
    }

    public String getIdlib_buy() {
        return idlib_buy;
    }

    public void setIdlib_buy(String idlib_buy) {
        this.idlib_buy = idlib_buy;
    }

    public boolean isLight() {
        return light;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
