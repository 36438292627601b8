/*
 * Gson model for one row with a title, ramz, an icon, an arrow number and one string per place,
 * plus a light flag. Its place keys contain hyphens, so @SerializedName maps them to valid Java
 * field names. String fields start as "" and arrow as 0 when their keys are missing.
 */
package com.brisatec.oceanapp.Models.New_Transmissions_models;

import com.google.gson.annotations.SerializedName;

public class NewTransmissionObject {

    @SerializedName("title")
    private String title = "";
    @SerializedName("ramz")
    private String ramz = "";
    /**
     * arrow is read as an int, so a non-numeric value such as "up" makes Gson throw while parsing
     * the whole reply.
     */
    @SerializedName("arrow")
    private int arrow = 0;
    /**
     * Maps the hyphenated key "damascus-tra" onto this field; idlib and aleppo below follow the
     * same pattern.
     */
    @SerializedName("damascus-tra")
    private String damascus = "";
    @SerializedName("idlib-tra")
    private String idlib = "";
    @SerializedName("aleppo-tra")
    private String aleppo = "";
    @SerializedName("icon")
    private String icon = "";
    @SerializedName("light")
    private boolean light = false;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRamz() {
        return ramz;
    }

    public void setRamz(String ramz) {
        this.ramz = ramz;
    }

    public int getArrow() {
        return arrow;
    }

    public void setArrow(int arrow) {
        this.arrow = arrow;
    }

    public String getDamascus() {
        return damascus;
    }

    public void setDamascus(String damascus) {
        this.damascus = damascus;
    }

    public String getIdlib() {
        return idlib;
    }

    public void setIdlib(String idlib) {
        this.idlib = idlib;
    }

    public String getAleppo() {
        return aleppo;
    }

    public void setAleppo(String aleppo) {
        this.aleppo = aleppo;
    }

    /**
     * getLight and isLight both return the same field.
     */
    public boolean getLight() {
        return light;
    }

    public void setLight(boolean light) {
        this.light = light;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isLight() {
        return light;
    }
}
