/*
 * Static helpers that save and read user, profile, card, notification-count and amount values in
 * the app's default SharedPreferences under fixed keys. Each setter opens an editor, writes one
 * key and calls apply(). Each getter returns the stored value or a default: "" for strings and 0
 * for ints. Clear wipes the whole default preferences file. The class keeps no state of its own,
 * and every call goes through a Context.
 */
package com.obmetra.travel.placestovisit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AutoLogin {
    private static final String PREF_USER_NAME = "username";
    private static final String PREF_EMAIL = "emailid";
    private static final String PREF_PROFILE = "isprofile";
    private static final String PREF_CARD_NUMBER = "cardnumber";
    private static final String PREF_CARD_EXP_MONTH = "cardexpmonth";
    private static final String PREF_CARD_EXP_YEAR = "cardexpyear";
    private static final String PREF_CARD_CVV = "cardcvvcode";
    private static final String PREF_CARD_TYPE = "cardtype";
    private static final String PREF_NOTIFICATION_COUNT = "count";
    private static final String PREF_AMOUNT = "amount";
    private static final String PREF_REPORTS = "reports";
    private static final String PREF_CHILLER = "chiller";

    /**
     * Every method goes through this helper, so all keys live in the same default preferences file
     * for the app's package.
     */
    private static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setUserName(Context ctx, String userName) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_USER_NAME, userName);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        editor.apply();

    }


    public static String getUserName(Context ctx) {
        // Returns "" when no user name has been stored or after Clear.
        return getSharedPreferences(ctx).getString(PREF_USER_NAME, "");
    }

    public static void setEmailId(Context ctx, String emailId) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_EMAIL, emailId);
        editor.apply();

    }


    public static String getEmailId(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_EMAIL, "");
    }


    public static void setProfile(Context ctx, String profile) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_PROFILE, profile);
        editor.apply();

    }


    public static String getProfile(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_PROFILE, "");
    }


    public static void setPrefCardNumber(Context ctx, String cardnumber) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_CARD_NUMBER, cardnumber);
        editor.apply();

    }


    public static String getPrefCardNumber(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_CARD_NUMBER, "");
    }


    /**
     * Expiry month and year are stored as ints, unlike the other card fields, which are strings.
     */
    public static void setPrefCardExpMonth(Context ctx, int cardexpmonth) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(PREF_CARD_EXP_MONTH, cardexpmonth);
        editor.apply();

    }


    public static int getPrefCardExpMonth(Context ctx) {
        // Returns 0 when no month is stored, so 0 means "not set" here.
        return getSharedPreferences(ctx).getInt(PREF_CARD_EXP_MONTH, 0);
    }

    public static void setPrefCardExpYear(Context ctx, int cardexpyear) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(PREF_CARD_EXP_YEAR, cardexpyear);
        editor.apply();

    }


    public static int getPrefCardExpYear(Context ctx) {
        return getSharedPreferences(ctx).getInt(PREF_CARD_EXP_YEAR, 0);
    }


    public static void setPrefCardCvv(Context ctx, String cardcvv) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_CARD_CVV, cardcvv);
        editor.apply();

    }


    public static String getPrefCardCvv(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_CARD_CVV, "");
    }


    public static void setPrefCardType(Context ctx, String cardtype) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_CARD_TYPE, cardtype);
        editor.apply();

    }


    public static String getPrefCardType(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_CARD_TYPE, "");
    }

    /**
     * This overwrites the stored count with the given value; it does not add to the previous one.
     */
    public static void setPrefNotificationCount(Context ctx, int count) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putInt(PREF_NOTIFICATION_COUNT, count);
        editor.apply();

    }


    public static int getPrefNotificationCount(Context ctx) {
        return getSharedPreferences(ctx).getInt(PREF_NOTIFICATION_COUNT, 0);
    }

    public static void setPrefAmount(Context ctx, String amount) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(PREF_AMOUNT, amount);
        editor.apply();

    }


    public static String getPrefAmount(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_AMOUNT, "");
    }


    /**
     * Reads the "reports" key and returns "" when that key is absent.
     */
    public static String getReadLater(Context ctx) {
        return getSharedPreferences(ctx).getString(PREF_REPORTS, "");
    }

    //Clears all preferences data
    public static void Clear(Context ctx) {
        // clear() removes every key in the default preferences file, including values that other
        // code wrote to that file, not only the keys above.
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.clear();
        editor.apply();
    }

}
