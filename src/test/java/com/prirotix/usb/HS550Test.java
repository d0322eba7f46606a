package com.prirotix.usb;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The reader's power through the stand-in libhs550 on java.library.path (target/native).
 * A plain JUnit test: under Robolectric, System.loadLibrary and native methods would be no-ops.
 */
public class HS550Test {
    @Test
    public void powerOnAndOffThroughTheLibrary() {
        HS550 reader = new HS550();
        assertEquals(0, reader.PowerOnUSB());
        assertEquals(0, reader.PowerOffUSB());
    }
}
