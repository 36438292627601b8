package com.brisatec.oceanapp.Models.Offers_models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one post of the site (a WordPress post); date is like 2020-10-05T09:30:00.
 */
public class OfferObject {
    @SerializedName("title")
    private OfferTitleObject title = new OfferTitleObject();
    @SerializedName("date")
    private String date = "";
    @SerializedName("link")
    private String link = "";
    @SerializedName("image_url")
    private String image_url = "";

    public OfferTitleObject getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }

    public String getImage_url() {
        return image_url;
    }
}
