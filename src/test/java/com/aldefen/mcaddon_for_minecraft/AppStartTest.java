/*
 * Checks a cold start from the launcher intent. The test first clears Activity_Search's static
 * searchUrl by reflection, then builds the AppHost and launches, so no earlier test's search
 * carries over; for that reason the host is created inside the test rather than in a @Before
 * method. It then checks the application type, the search screen's up arrow, SearchView and
 * RecyclerView, and that the search ends in a "No data" toast.
 */
package com.aldefen.mcaddon_for_minecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.SearchView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private AppHost host;

    @After
    public void close() {
        host.close();
    }

    @Test
    public void launcherOpensSearchScreenUnderTheApplication() throws Exception {
        // A new process has no search to repeat, so the launcher's start sends no URL.
        Field searchUrl = Activity_Search.class.getDeclaredField("searchUrl");
        // The field is private, so reflection has to open it before writing.
        searchUrl.setAccessible(true);
        // The field is static, so the target object is null.
        searchUrl.set(null, null);
        host = new AppHost();
        Activity screen = host.launch();

        assertTrue(RuntimeEnvironment.getApplication() instanceof AdmobAppopen);
        assertEquals(Activity_Search.class, screen.getClass());
        ActionBar bar = ((AppCompatActivity) screen).getSupportActionBar();
        // Masking keeps only the up-arrow bit, so other display options cannot affect the result.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertTrue(screen.findViewById(R.id.SearchView) instanceof SearchView);
        assertNotNull((RecyclerView) screen.findViewById(R.id.recycler));
        // The request fails with an exception that carries no message; the screen stays and says so.
        assertTrue(AppHost.awaitSearch(screen, 0));
        assertEquals("No data", ShadowToast.getTextOfLatestToast());
    }
}
