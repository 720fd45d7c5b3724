// Stand-in for Google's mobile ads SDK, which no registry here serves: initialisation reports
// itself complete at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.function.Consumer;

public class MobileAds {
    public static void initialize(Context context, Consumer<InitializationStatus> listener) {
        Log.i("MobileAds", "initialized");
        listener.accept(new InitializationStatus());
    }
}
