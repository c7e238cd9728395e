/* Stand-in (stubs/) for the Amazon Mobile Ads SDK's banner view, which can't run here: an empty
 * view whose loadAd tells its listener that no ad came. */
package com.amazon.device.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {
    private AdListener listener;

    public AdLayout(Context context) {
        super(context);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(AdTargetingOptions options) {
        if (listener != null) {
            // Called before loadAd returns, not later as in the real SDK.
            listener.onAdFailedToLoad(this, new AdError(AdError.ErrorCode.NO_FILL, "no ad service in this build"));
        }
        return false;
    }

    public void destroy() {
        listener = null;
    }

    /** A banner with no ad takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }
}
