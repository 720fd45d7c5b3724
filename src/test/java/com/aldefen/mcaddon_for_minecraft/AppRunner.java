package com.aldefen.mcaddon_for_minecraft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import searchapi.SearchApiServer;

/**
 * The start: runs the app as its host would, with the search API stand-in on this machine, types
 * each keyword of -Dsearch (comma-separated) into the search field and submits it, taps row -Drow
 * of the last list, and prints each screen and writes a PNG of it to target/screens. Not part of
 * the default test run: mvn -q test -Dtest=AppRunner -Dsearch=castle -Drow=0
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    /**
     * Prefix for each PNG name, counted from 1, so the files sort in the order the screens were
     * shown.
     */
    private int screens;
    /**
     * Toasts already reported: show() prints a toast only when ShadowToast's count goes past this,
     * and awaitSearch counts only later toasts as the end of a search.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        SearchApiServer api = SearchApiServer.start();
        AppHost host = new AppHost();
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getSimpleName());
        Activity screen = host.launch();
        show(screen);
        // With no -Dsearch, "" splits into one empty keyword, and "a,,b" yields an empty one in
        // the middle; both are skipped.
        for (String keyword : System.getProperty("search", "").split(",")) {
            if (keyword.isEmpty()) {
                continue;
            }
            System.out.println("> search: " + keyword);
            ((SearchView) screen.findViewById(R.id.SearchView)).setQuery(keyword, true);
            screen = host.next(screen);
            show(screen);
        }
        String row = System.getProperty("row");
        if (row != null) {
            System.out.println("> tap row " + row);
            RecyclerView recycler = screen.findViewById(R.id.recycler);
            // findViewByPosition gives null for a position not laid out, such as one past the last
            // row; a row that is not a number makes parseInt throw.
            View child = recycler.getLayoutManager() == null ? null : recycler.getLayoutManager().findViewByPosition(Integer.parseInt(row));
            if (child == null) {
                System.out.println("no row " + row);
            } else {
                // Taps the row's centre in the recycler's coordinates; a row with top 100 and
                // height 80 is tapped at y 140.
                AppHost.tap(recycler, child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f);
                // Null when the tap started no activity, in which case nothing more is shown.
                Activity detail = host.next(screen);
                if (detail != null) {
                    show(detail);
                }
            }
        }
        host.close();
        api.stop();
    }

    private void show(Activity screen) throws Exception {
        System.out.println("== " + screen.getClass().getSimpleName());
        if (screen instanceof Activity_Search) {
            RecyclerView recycler = screen.findViewById(R.id.recycler);
            // Each wait gives up after ten seconds without failing, and the screen is then printed
            // as it stands.
            AppHost.awaitSearch(screen, toasts);
            AppHost.waitFor(() -> {
                for (int i = 0; i < recycler.getChildCount(); i++) {
                    // An icon's drawable stays null until Picasso sets it, so the wait continues
                    // until every laid-out row has its image.
                    if (((ImageView) recycler.getChildAt(i).findViewById(R.id.iv)).getDrawable() == null) {
                        return false;
                    }
                }
                return true;
            });
            System.out.println("title: " + ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
            List<String> rows = AppHost.rows(screen);
            for (int i = 0; i < rows.size(); i++) {
                System.out.println("row " + i + ": " + rows.get(i));
            }
            TextView noResult = screen.findViewById(R.id.noresult);
            if (noResult.getVisibility() == View.VISIBLE) {
                System.out.println("no result: " + noResult.getText());
            }
            // A child in unityBanner means the app added the Unity banner in place of the Google
            // one.
            if (((ViewGroup) screen.findViewById(R.id.unityBanner)).getChildCount() > 0) {
                System.out.println("banner: Unity placeholder");
            }
        } else {
            System.out.println("title: " + screen.getTitle());
            // Any screen other than a search screen is treated as the detail screen, whose only
            // content view AppHost.page reads as a WebView.
            System.out.println("page: " + AppHost.page(screen));
        }
        // Only the latest toast is printed, even if several appeared since the last call.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Lets Picasso's fade-in end before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View window = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The pre-increment makes the first file "1-…png".
        File file = new File("target/screens", ++screens + "-" + screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
