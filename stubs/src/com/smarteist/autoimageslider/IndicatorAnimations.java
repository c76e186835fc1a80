// Replacement for the auto image slider library (not served by any registry here).
package com.smarteist.autoimageslider;

/** COLOR: the page indicator tells the current page by colour alone. */
public enum IndicatorAnimations {
    COLOR
}
