// Stand-in for Unity's banner view: load() shows a plain placeholder of its size.
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {
    private final UnityBannerSize size;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.size = size;
    }

    public void load() {
        // Only logs and draws a fixed placeholder, whereas Unity's real load requests a banner ad.
        Log.i("BannerView", "load " + size.width + "x" + size.height);
        float density = getResources().getDisplayMetrics().density;
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(34, 34, 34));
        setWidth((int) (size.width * density));
        setHeight((int) (size.height * density));
    }
}
