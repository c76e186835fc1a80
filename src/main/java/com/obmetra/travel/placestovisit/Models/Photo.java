package com.obmetra.travel.placestovisit.Models;

/**
 * One photo of a Places result: its size and the reference that the photo request takes.
 */
public class Photo {
    private int height ;
    private String photoReference ;
    private int width ;

    public Photo(int height, String photoReference, int width) {
        this.height = height;
        this.photoReference = photoReference;
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public String getPhotoReference() {
        return photoReference;
    }
}
