package com.obmetra.travel.placestovisit.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Filled by Gson from a Places "opening_hours" object. openNow stays null when "open_now" is
 * absent.
 */
public class Opening_Hours {
    @SerializedName("open_now")
    private Boolean openNow ;

    public Boolean getOpenNow() {
        return openNow;
    }
}
