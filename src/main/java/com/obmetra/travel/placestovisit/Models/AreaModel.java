/*
 * Plain data holder for one area record: string fields with matching getters and setters, plus a
 * list of image strings. Nothing is validated or copied. Setters store what they are given and
 * getters return it, so every field starts null until set. Callers that pass or fetch the list
 * share that same instance with this model.
 */
package com.obmetra.travel.placestovisit.Models;

import java.util.ArrayList;

public class AreaModel {
    private String area_id ;
    /**
     * Stores a city identifier as a String. Nothing here checks that it matches any other record.
     */
    private String city_id ;
    private String area_name ;
    private String area_desc ;
    private String area_entryfree_desc ;
    /**
     * Both fee fields are Strings rather than numbers, so any parsing, arithmetic or formatting is
     * left to callers.
     */
    private String area_feelocals ;
    private String area_feeforeigners ;
    private String area_rules ;
    private String area_icon ;
    /**
     * The image list and the single area_image are kept independently, so setting one never
     * changes the other.
     */
    private ArrayList<String> areaImages ;
    private String area_image ;
    private String area_createdby ;

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this model's images.
     * It is null until setAreaImages is called.
     */
    public ArrayList<String> getAreaImages() {
        return areaImages;
    }

    /**
     * Keeps the given reference as is. Null is accepted, and later changes to the caller's list
     * show up here.
     */
    public void setAreaImages(ArrayList<String> areaImages) {
        this.areaImages = areaImages;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getArea_desc() {
        return area_desc;
    }

    public void setArea_desc(String area_desc) {
        this.area_desc = area_desc;
    }

    public String getArea_entryfree_desc() {
        return area_entryfree_desc;
    }

    public void setArea_entryfree_desc(String area_entryfree_desc) {
        this.area_entryfree_desc = area_entryfree_desc;
    }

    public String getArea_feelocals() {
        return area_feelocals;
    }

    public void setArea_feelocals(String area_feelocals) {
        this.area_feelocals = area_feelocals;
    }

    public String getArea_feeforeigners() {
        return area_feeforeigners;
    }

    public void setArea_feeforeigners(String area_feeforeigners) {
        this.area_feeforeigners = area_feeforeigners;
    }

    public String getArea_rules() {
        return area_rules;
    }

    public void setArea_rules(String area_rules) {
        this.area_rules = area_rules;
    }

    public String getArea_icon() {
        return area_icon;
    }

    public void setArea_icon(String area_icon) {
        this.area_icon = area_icon;
    }

    public String getArea_image() {
        return area_image;
    }

    public void setArea_image(String area_image) {
        this.area_image = area_image;
    }

    public String getArea_createdby() {
        return area_createdby;
    }

    public void setArea_createdby(String area_createdby) {
        this.area_createdby = area_createdby;
    }
}
