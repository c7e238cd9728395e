/* Stand-in (stubs/) for the Amazon Mobile Ads SDK: what a loaded ad is. No ad loads here. */
package com.amazon.device.ads;

public class AdProperties {
    public enum AdType { IMAGE_BANNER }

    public AdType getAdType() {
        return AdType.IMAGE_BANNER;
    }
}
