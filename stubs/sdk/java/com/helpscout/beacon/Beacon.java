/*
 * Stand-in for HelpScout Beacon (com.helpscout:beacon, not served here), the support chat. It keeps only
 * what the app calls: the beacon id set by the builder and the pre-filled contact form, which nothing reads,
 * since no chat can be had here.
 */
package com.helpscout.beacon;

import com.helpscout.beacon.model.PreFilledForm;

public final class Beacon {
    private static String beaconId;
    private static PreFilledForm preFilledForm;

    private Beacon() {
    }

    /** True once a beacon was built. */
    public static boolean isEnabled() {
        return beaconId != null;
    }

    public static void contactFormReset() {
        preFilledForm = null;
    }

    public static void addPreFilledForm(PreFilledForm form) {
        preFilledForm = form;
    }

    public static class Builder {
        private String id;

        public Builder withBeaconId(String id) {
            this.id = id;
            return this;
        }

        public Beacon build() {
            beaconId = id;
            return new Beacon();
        }
    }
}
