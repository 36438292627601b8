/*
 * Gson model holding one last_modify_date string. The field starts as "", so it stays empty when
 * the key is missing from the JSON.
 */
package com.brisatec.oceanapp.Models.Date_Models;

import com.google.gson.annotations.SerializedName;

public class DateObject {
    @SerializedName("last_modify_date")
    private String last_modify_date = "";

    public String getLast_modify_date() {
        return last_modify_date;
    }

    public void setLast_modify_date(String last_modify_date) {
        this.last_modify_date = last_modify_date;
    }
}
