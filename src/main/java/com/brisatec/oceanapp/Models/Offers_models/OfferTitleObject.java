/*
 * Gson model that reads only the rendered string of a title object, and leaves it empty if that
 * key is absent.
 */
package com.brisatec.oceanapp.Models.Offers_models;

import com.google.gson.annotations.SerializedName;

public class OfferTitleObject {
    @SerializedName("rendered")
    private String rendered = "";

    public String getRendered() {
        return rendered;
    }

    public void setRendered(String rendered) {
        this.rendered = rendered;
    }
}
