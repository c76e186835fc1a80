// Replacement for the auto image slider library (not served by any registry here).
package com.smarteist.autoimageslider;

/** SIMPLETRANSFORMATION: pages slide side by side, the pager's own movement. */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
