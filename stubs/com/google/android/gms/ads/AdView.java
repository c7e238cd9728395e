/* Stand-in (stubs/) for Google's ad banner, which can't run here: nothing to pause, resume or
 * load. */
package com.google.android.gms.ads;

/**
 * Not a View, unlike the real AdView.
 */
public class AdView {
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    public void loadAd(AdRequest request) {
    }
}
