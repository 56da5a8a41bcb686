/*
 * Stand-in for HelpScout Beacon's chat screen (com.helpscout:beacon, not served here). open() starts
 * nothing: there is no support chat to reach from here.
 */
package com.helpscout.beacon.ui;

import android.app.Activity;

public class BeaconActivity {
    private BeaconActivity() {
    }

    public static void open(Activity activity) {
    }
}
