/*
 * Stand-in for Google Play services vision's Barcode (not served by any registry here): one
 * barcode found in a frame.
 */
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int CODE_39 = 2;

    /** The barcode's text. */
    public String displayValue;
}
