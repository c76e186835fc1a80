// Stand-in for Google Mobile Ads (Play services): there is no ad service here, so this does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
