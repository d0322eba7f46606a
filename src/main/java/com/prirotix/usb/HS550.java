/*
 * Binds two native int-returning calls to the hs550 library, which loads once when the class
 * initializes.
 */
package com.prirotix.usb;

public class HS550 {
    static {
        System.loadLibrary("hs550");
    }
    public native int PowerOnUSB();
    public native int PowerOffUSB();
}
