/*
 * Stand-in for AdMob's banner view (Google Mobile Ads), an ad service that is not rebuilt here: a
 * plain, empty view that keeps its lifecycle state and loads no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public boolean paused;
    public boolean destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fetches and shows nothing and calls no ad listener, while the SDK's loadAd requests a banner
     * into the view.
     */
    public void loadAd(AdRequest request) {
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }
}
