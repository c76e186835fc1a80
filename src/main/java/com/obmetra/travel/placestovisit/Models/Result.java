/*
 * Value for one place in a search page: the constructor takes every field and no setters follow,
 * so a Result is built whole from a parsed answer and only read afterwards.
 */
package com.obmetra.travel.placestovisit.Models;

import java.util.List;

/**
 * One place of a Places search page, as PlacesActivity builds it.
 */
public class Result {
    private Geometry geometry ;
    private String formattedAddress ;
    private String name ;
    private List<Photo> photos ;
    private String placeId ;
    private Double rating ;
    private Integer userRatingsTotal ;

    public Result(Geometry geometry, String formattedAddress, String name, List<Photo> photos, String placeId, Double rating, Integer userRatingsTotal) {
        this.geometry = geometry;
        this.formattedAddress = formattedAddress;
        this.name = name;
        this.photos = photos;
        this.placeId = placeId;
        this.rating = rating;
        this.userRatingsTotal = userRatingsTotal;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getName() {
        return name;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public String getPlaceId() {
        return placeId;
    }

    /**
     * Unboxes the stored Double, so a rating given to the constructor as null makes this call
     * throw NullPointerException.
     */
    public double getRating() {
        return rating;
    }
}
