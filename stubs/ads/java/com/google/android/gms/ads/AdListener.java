// Stand-in for the ads SDK's banner listener: onAdFailedToLoad is called when a load fails.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
