/*
 * Plain holder for one city, with every field kept as a string, filled through setters and read
 * back through getters.
 */
package com.obmetra.travel.placestovisit.Models;

/**
 * One city of a country, as CountryDetailActivity reads it from the cities list.
 */
public class Citiy {
    /**
     * The id is text, so it is compared and passed on as a string, not a number.
     */
    private String city_id ;
    private String city_name ;
    private String city_image ;
    private String city_desc ;
    private String city_createdby ;
    private String city_icon ;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_image() {
        return city_image;
    }

    public void setCity_image(String city_image) {
        this.city_image = city_image;
    }

    public String getCity_desc() {
        return city_desc;
    }

    public void setCity_desc(String city_desc) {
        this.city_desc = city_desc;
    }

    public String getCity_createdby() {
        return city_createdby;
    }

    public void setCity_createdby(String city_createdby) {
        this.city_createdby = city_createdby;
    }

    public String getCity_icon() {
        return city_icon;
    }
}
