package com.aldefen.mcaddon_for_minecraft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of starting the app, shared by the runner and the tests: Robolectric has made the
 * application from the manifest; this creates the manifest's providers and starts activities.
 */
final class AppHost {
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    AppHost() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /** Starts the activity that the manifest's launcher intent names. */
    Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity that the intent names, through create, start, resume and layout. */
    Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** Starts the activity that the given one started last, or returns null when it started none. */
    Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    ActivityController<? extends Activity> controller(Activity activity) {
        return controllers.stream().filter(c -> c.get() == activity).findFirst().orElseThrow();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, ten seconds at the most, letting the clock
     * run with real time so that delayed messages, such as Picasso's, are delivered.
     */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return true;
    }

    /**
     * Runs the main looper until the search screen's search has ended: a toast shown after the
     * given count, or every row laid out.
     */
    static boolean awaitSearch(Activity screen, int toastsBefore) throws InterruptedException {
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        return waitFor(() -> ShadowToast.shownToastCount() > toastsBefore || recycler.getAdapter() != null
                && recycler.getChildCount() == recycler.getAdapter().getItemCount());
    }

    /** The search screen's rows, each as its title and type: "title|type". */
    static List<String> rows(Activity screen) {
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.judule)).getText() + "|" + ((TextView) row.findViewById(R.id.typeMCPE)).getText());
        }
        return rows;
    }

    /** Taps the view at (x, y), in its own coordinates, as a finger would. */
    static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The URL of the page that the detail screen's WebView loaded. */
    static String page(Activity detail) {
        return shadowOf((WebView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
    }

    /** Ends every started activity and sends the app to the background, as a user leaving it. */
    void close() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isDestroyed()) {
                controllers.get(i).pause().stop().destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One process has one application: the next test's must not find this one observing.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver((AdmobAppopen) RuntimeEnvironment.getApplication());
    }
}
