/* Stand-in (stubs/) for the Amazon Mobile Ads SDK: what a listener is told about. */
package com.amazon.device.ads;

public interface Ad {
}
