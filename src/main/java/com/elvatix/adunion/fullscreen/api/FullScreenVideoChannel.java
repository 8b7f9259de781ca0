/*
 * Contract each full-screen video adapter fulfils on top of AdAdapter: load with an orientation
 * and a caller listener, show later in an activity, and swap the listener between those calls.
 */
package com.elvatix.adunion.fullscreen.api;

import android.app.Activity;

import com.elvatix.adunion.ads.base.AdAdapter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuFullScreenVideoAdListener;

public interface FullScreenVideoChannel extends AdAdapter {

    void show(Activity activity, AdPosition position);

    void load(Activity activity, AdPosition adPosition, int orientation, OnAuFullScreenVideoAdListener listener);

    void setListener(OnAuFullScreenVideoAdListener listener);

}
