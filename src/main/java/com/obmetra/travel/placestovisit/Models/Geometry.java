package com.obmetra.travel.placestovisit.Models;

/**
 * Filled by Gson from a Places "geometry" object; only its location is kept.
 */
public class Geometry {
    private Location location ;

    public Location getLocation() {
        return location;
    }
}
