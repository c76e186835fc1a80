/*
 * Plain data holder for one trending entry: six String fields with getters and setters that pass
 * values through unchanged, all null until set.
 */
package com.obmetra.travel.placestovisit.Models;

public class TrendingPlaces {
    private String t_id ;
    /**
     * Holds an area identifier as text. Nothing here ties it to an AreaModel instance or checks
     * that one exists.
     */
    private String t_area_id ;
    private String t_aarea_name ;
    /**
     * The active flag is a String rather than a boolean, so callers must compare its text to
     * decide whether an entry counts as active.
     */
    private String t_flgactive ;
    private String t_createdby ;
    private String imagePath ;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getT_area_id() {
        return t_area_id;
    }

    public void setT_area_id(String t_area_id) {
        this.t_area_id = t_area_id;
    }

    public String getT_aarea_name() {
        return t_aarea_name;
    }

    public void setT_aarea_name(String t_aarea_name) {
        this.t_aarea_name = t_aarea_name;
    }

    public String getT_flgactive() {
        return t_flgactive;
    }

    public void setT_flgactive(String t_flgactive) {
        this.t_flgactive = t_flgactive;
    }

    public String getT_createdby() {
        return t_createdby;
    }

    public void setT_createdby(String t_createdby) {
        this.t_createdby = t_createdby;
    }
}
