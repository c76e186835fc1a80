/*
 * Plain data holder for one country record: nine String fields, each with a getter and setter that
 * store and return the value unchanged. Every field starts null, and no setter validates its
 * input, so empty or malformed text is kept as given.
 */
package com.obmetra.travel.placestovisit.Models;

public class Country {
    private String c_id ;
    private String c_name ;
    private String c_capital ;
    private String c_description ;
    private String c_foundedby ;
    /**
     * The year is held as a String, so sorting or arithmetic on it needs parsing by callers. A
     * non-numeric value is stored without complaint.
     */
    private String c_year ;
    /**
     * Icon and image are separate strings, and neither is loaded or checked here.
     */
    private String c_icon ;
    private String c_image ;
    private String c_createdby ;

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getC_capital() {
        return c_capital;
    }

    public void setC_capital(String c_capital) {
        this.c_capital = c_capital;
    }

    public String getC_description() {
        return c_description;
    }

    public void setC_description(String c_description) {
        this.c_description = c_description;
    }

    public String getC_foundedby() {
        return c_foundedby;
    }

    public void setC_foundedby(String c_foundedby) {
        this.c_foundedby = c_foundedby;
    }

    public String getC_year() {
        return c_year;
    }

    public void setC_year(String c_year) {
        this.c_year = c_year;
    }

    public String getC_icon() {
        return c_icon;
    }

    public void setC_icon(String c_icon) {
        this.c_icon = c_icon;
    }

    public String getC_image() {
        return c_image;
    }

    public void setC_image(String c_image) {
        this.c_image = c_image;
    }

    public String getC_createdby() {
        return c_createdby;
    }

    public void setC_createdby(String c_createdby) {
        this.c_createdby = c_createdby;
    }
}
