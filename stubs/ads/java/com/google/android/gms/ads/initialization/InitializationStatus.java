// Stand-in for the ads SDK's initialisation status, which the initialisation listener takes.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
