// Stand-in for the ads SDK's ad request. No ad network is reachable here, so no request is filled
// unless a test's own call sets fill.
package com.google.android.gms.ads;

public class AdRequest {
    public static boolean fill = false;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
