// Stand-in for the P2P SDK's com.hebin.ppdata.PPDataSDK: no connection; Logout only logs.
package com.hebin.ppdata;

import android.util.Log;

public class PPDataSDK {
    public PPDataSDK() {
    }

    public void Logout() {
        Log.i("PPDataSDK", "Logout (stand-in)");
    }
}
