/*
 * Holds static final strings shared across the app: a base address, four labels named FRAMGNET_*,
 * and two font file paths.
 */
package com.obmetra.travel.placestovisit.Helpers;

public class Constants {
    /**
     * These are compile-time constants, so classes that use them get the values inlined and must
     * be rebuilt after any change.
     */
    public static final String baseUrl =  "http://api.example" ;
    public static final String FRAMGNET_HOME = "Home";
    public static final String FRAMGNET_SEARCH = "Search";
    public static final String FRAMGNET_TRENDING = "Trending";
    public static final String FRAMGNET_MORE = "More";
    public static final String CLAN_BOOK_FONT  = "fonts/clan-book-webfont.ttf";
    public static final String CLAN_MEDIUM_FONT  = "fonts/clan-med-webfont.ttf";
}
