/*
 * Declares a single-method callback that receives a result string and returns an int.
 */
package com.prirotix.usb;

public interface onResultListener {
    int onResult(String result);
}
