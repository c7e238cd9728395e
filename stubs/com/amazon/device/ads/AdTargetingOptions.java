/* Stand-in (stubs/) for the Amazon Mobile Ads SDK: the default targeting of an ad request. */
package com.amazon.device.ads;

public class AdTargetingOptions {
}
