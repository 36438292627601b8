/*
 * Gson maps the reply's units array here; getUnits gives null when the key is missing.
 */
package com.brisatec.oceanapp.Models.Transmissions_models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The data of the units reply.
 */
public class TransResponse {
    @SerializedName("units")
    private List<TransObject> units;

    public List<TransObject> getUnits() {
        return units;
    }
}
