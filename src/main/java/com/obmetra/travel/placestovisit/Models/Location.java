package com.obmetra.travel.placestovisit.Models;

/**
 * Filled by Gson from the "location" object of a Places geometry.
 */
public class Location {
    private double lat ;
    private double lng ;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
