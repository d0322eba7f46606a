package com.prirotix.usb;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface onResultListener {
    int onResult(String result);
}
