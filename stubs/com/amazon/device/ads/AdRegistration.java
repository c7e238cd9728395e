/* Stand-in (stubs/) for the Amazon Mobile Ads SDK: keeps the app key that ads would be asked
 * for under. */
package com.amazon.device.ads;

public final class AdRegistration {
    private static String appKey;

    private AdRegistration() {
    }

    public static void setAppKey(String key) {
        appKey = key;
    }
}
