// Stand-in for Unity's ads SDK, which no registry here serves: initialisation reports itself
// complete at once.
package com.unity3d.ads;

import android.content.Context;
import android.util.Log;

public class UnityAds {
    public enum UnityAdsInitializationError {
    }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        Log.i("UnityAds", "initialized");
        listener.onInitializationComplete();
    }
}
