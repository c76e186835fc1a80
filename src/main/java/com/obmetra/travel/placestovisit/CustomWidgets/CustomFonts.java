/*
 * Loads two typefaces from the app's asset fonts folder and applies them to text widgets. Each
 * setter loads its font on the first call that passes a non-null context, caches it in a static
 * field shared by all callers, and reuses it after that. The widget is styled only when it is
 * non-null and the font has been loaded. A call made with a null context before any load leaves
 * the widget unchanged.
 */
package com.obmetra.travel.placestovisit.CustomWidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public class CustomFonts {

    /**
     * Process-wide caches that stay null until the first loading call; the medium setters fill and
     * read clan_meidum, and the book setters fill and read clan_book.
     */
    public static Typeface clan_meidum = null;
    public static Typeface clan_book = null;

    public static void setClanMediumFontOnTextView(Context mContext, TextView textView){
        // Assets are read only while the cache is empty, so later calls reuse the same Typeface
        // instead of reading the file again.
        if (mContext != null && clan_meidum == null)
            clan_meidum = Typeface.createFromAsset(mContext.getAssets(), "fonts/clan-med-webfont.ttf");
        if (textView!=null && clan_meidum != null)
            textView.setTypeface(clan_meidum);
    }

    public static void setClanMediumFontOnRadioButton(Context mContext, RadioButton textView) {
        if (mContext != null && clan_meidum == null)
            clan_meidum = Typeface.createFromAsset(mContext.getAssets(), "fonts/clan-med-webfont.ttf");
        if (textView!=null && clan_meidum != null)
            textView.setTypeface(clan_meidum);
    }
    public static void setClanMediumFontOnCheckBox(Context mContext, CheckBox textView) {
        if (mContext != null && clan_meidum == null)
            clan_meidum = Typeface.createFromAsset(mContext.getAssets(), "fonts/clan-med-webfont.ttf");
        if (textView!=null && clan_meidum != null)
            textView.setTypeface(clan_meidum);
    }

    /**
     * The book setters follow the same load-once pattern, with the book font file and their own
     * cache field.
     */
    public static void setClanBookFontOnTextView(Context mContext, TextView textView){
        if (mContext != null && clan_book == null)
            clan_book = Typeface.createFromAsset(mContext.getAssets(), "fonts/clan-book-webfont.ttf");
        if (textView!=null && clan_book != null)
            textView.setTypeface(clan_book);
    }

    public static void setClanBookFontOnEditText(Context mContext, EditText textView){
        if (mContext != null && clan_book == null)
            clan_book = Typeface.createFromAsset(mContext.getAssets(), "fonts/clan-book-webfont.ttf");
        if (textView!=null && clan_book != null)
            textView.setTypeface(clan_book);
    }
    public static void setClanBookFontOnRadioButton(Context mContext, RadioButton textView){
        if (mContext != null && clan_book == null)
            clan_book = Typeface.createFromAsset(mContext.getAssets(), "fonts/clan-book-webfont.ttf");
        if (textView!=null && clan_book != null)
            textView.setTypeface(clan_book);
    }

    public static void setClanBookFontOnCheckBox(Context mContext, CheckBox textView) {
        if (mContext != null && clan_book == null)
            clan_book = Typeface.createFromAsset(mContext.getAssets(), "fonts/clan-book-webfont.ttf");
        if (textView != null && clan_book != null)
            textView.setTypeface(clan_book);
    }



}
