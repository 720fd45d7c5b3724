package com.aldefen.mcaddon_for_minecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.unity3d.services.banners.BannerView;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() {
        AdRequest.fill = false;
        host.close();
    }

    /** What the ad stand-in of that name was asked to do. */
    private static List<String> calls(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void startUpInitialisesBothAdSdks() throws Exception {
        host.launch();

        // One launch is expected to call Google's initialize twice and Unity's once, so adding or
        // removing an initialize call breaks these counts.
        assertEquals(List.of("initialized", "initialized"), calls("MobileAds"));
        assertEquals(List.of("initialized"), calls("UnityAds"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void bannerWithNoFillFallsBackToUnityAndFollowsTheScreen() throws Exception {
        Activity screen = host.launch();

        View banner = ((ViewGroup) screen.findViewById(R.id.ad_view_container)).getChildAt(0);
        assertTrue(banner instanceof AdView);
        // The AdView load failed because fill is false, and launch() idled the main looper, which
        // ran the posted failure callback that hid the Google banner.
        assertEquals(View.GONE, banner.getVisibility());
        ViewGroup unity = screen.findViewById(R.id.unityBanner);
        assertEquals(View.VISIBLE, unity.getVisibility());
        assertTrue(unity.getChildAt(0) instanceof BannerView);
        assertEquals(List.of("load 320x50"), calls("BannerView"));
        host.controller(screen).pause().resume().pause().stop().destroy();
        assertEquals(List.of("load 320x50", "pause", "resume", "pause", "destroy"), calls("AdView"));
    }

    @Test
    public void appOpenAdLoadsOnOneForegroundShowsOnTheNextAndLoadsAgainWhenClosed() throws Exception {
        AdRequest.fill = true;
        Activity screen = host.launch();
        assertEquals(List.of("load"), calls("AppOpenAd"));

        ActivityController<? extends Activity> controller = host.controller(screen);
        controller.pause().stop();
        // ProcessLifecycleOwner reports the move to the background only after a short delay, so
        // the clock is moved on a second before returning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.restart().resume();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // The dialog is built on the resumed screen, so its context wraps that activity.
        assertSame(screen, ((ContextWrapper) ad.getContext()).getBaseContext());
        assertEquals(List.of("load", "show"), calls("AppOpenAd"));

        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        AppHost.idle();
        assertFalse(ad.isShowing());
        assertEquals(List.of("load", "show", "load"), calls("AppOpenAd"));
    }
}
