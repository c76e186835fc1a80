/*
 * Callback interface that passes a clicked view together with its position.
 */
package com.obmetra.travel.placestovisit;

import android.view.View;

public interface ClickListener {
    public void myClick(View view, int position);
}
