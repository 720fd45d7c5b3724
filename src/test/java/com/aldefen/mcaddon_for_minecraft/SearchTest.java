package com.aldefen.mcaddon_for_minecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import searchapi.SearchApiServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private SearchApiServer api;
    private AppHost host;

    @Before
    public void start() throws Exception {
        api = SearchApiServer.start();
        host = new AppHost();
    }

    @After
    public void stop() {
        host.close();
        api.stop();
    }

    private Activity search(String keyword) throws Exception {
        // The intent names Activity_Search directly instead of going through the launcher.
        return searched(host.start(new Intent(RuntimeEnvironment.getApplication(), Activity_Search.class).putExtra("searchKEY", keyword)));
    }

    private static Activity searched(Activity screen) throws Exception {
        // Fails the test if neither a toast nor a full row list appears within ten seconds.
        assertTrue(AppHost.awaitSearch(screen, 0));
        return screen;
    }

    @Test
    public void searchListsEachMatchInServerOrderAndClosesProgress() throws Exception {
        // The keyword, spaces included, is expected to match exactly the two titles that contain "
        // & ", in the order the server returns them.
        Activity screen = search(" & ");

        // ShadowDialog's list also keeps dismissed dialogs, so the first entry is the progress
        // dialog, and isShowing being false proves the screen closed it.
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertEquals("Loading...", shadowOf(progress).getTitle());
        assertFalse(progress.isShowing());
        assertEquals(List.of("Castle & Tower Builder|Addon", "Farm & Garden|Texture"), AppHost.rows(screen));
    }

    @Test
    public void searchWithNoMatchShowsNoResultText() throws Exception {
        Activity screen = search("zzz");

        TextView noResult = screen.findViewById(R.id.noresult);
        assertEquals(View.VISIBLE, noResult.getVisibility());
        assertEquals(screen.getString(R.string.result_not_found), noResult.getText().toString());
        // The adapter is still set but holds no items, which also lets awaitSearch finish with
        // zero rows.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void unreachableApiOrAnswerThatIsNotJsonShowsNoDataToast() throws Exception {
        int closedPort;
        // Port 0 makes the system pick a free port; once the socket closes nothing listens there,
        // so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        String page = System.getProperty(SearchApiServer.URL_PROPERTY).replace("api/json.php", "pages/farm-garden.html");
        for (String url : new String[]{"http://127.0.0.1:" + closedPort + "/api/json.php", page}) {
            // Resetting brings the toast count back to zero, which searched() needs because it
            // waits for a count above 0.
            ShadowToast.reset();
            System.setProperty(SearchApiServer.URL_PROPERTY, url);
            search("castle");
            assertEquals("No data", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void submittingTheSearchFieldRunsANewSearch() throws Exception {
        Activity screen = search("castle");
        SearchView field = screen.findViewById(R.id.SearchView);
        // A click opens the iconified field.
        field.performClick();
        assertFalse(field.isIconified());

        // Passing true submits the query, which makes the screen start a new search screen.
        field.setQuery("dragon", true);
        // Peeking leaves the intent queued, so host.next can still start it.
        Intent next = shadowOf(screen).peekNextStartedActivity();
        assertEquals(Activity_Search.class.getName(), next.getComponent().getClassName());
        assertEquals("dragon", next.getStringExtra("searchKEY"));
        assertEquals(List.of("Dragon Mobs|Addon"), AppHost.rows(searched(host.next(screen))));
    }

    @Test
    public void tappingARowOpensItsDetailScreen() throws Exception {
        Activity screen = search("castle");
        RecyclerView recycler = screen.findViewById(R.id.recycler);
        // Child 1 is the second row, "Sky Castle Map"; the tap lands 5 pixels inside its top-left
        // corner.
        View row = recycler.getChildAt(1);
        AppHost.tap(recycler, row.getLeft() + 5, row.getTop() + 5);

        Intent intent = shadowOf(screen).peekNextStartedActivity();
        // Cutting off "api/json.php" leaves the server root that the item's file, page and icon
        // paths are joined to.
        String base = System.getProperty(SearchApiServer.URL_PROPERTY).replace("api/json.php", "");
        assertEquals("Sky Castle Map", intent.getStringExtra("judule"));
        assertEquals(".mcworld", intent.getStringExtra("extension"));
        assertEquals(base + "files/sky-castle.mcworld", intent.getStringExtra("file_url"));
        assertEquals(base + "pages/sky-castle.html", intent.getStringExtra("html_file"));
        assertEquals("A castle on floating islands.", intent.getStringExtra("deskripsine"));
        assertEquals(base + "icons/blue.png", intent.getStringExtra("icone"));
        Activity detail = host.next(screen);
        assertEquals("Sky Castle Map", detail.getTitle().toString());
        assertEquals(base + "pages/sky-castle.html", AppHost.page(detail));
    }

    @Test
    public void httpRequestPostsParametersAsFormAndReadsEachLine() throws Exception {
        // Port 0 picks a free loopback port; a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        List<String> received = new ArrayList<>();
        server.createContext("/", exchange -> {
            // Records the method and the raw body of each request so the form encoding can be
            // checked.
            received.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Two lines split by CRLF with no final newline; the expected "one\ntwo\n" shows
            // readResponse ends every line, the last one included, with "\n".
            byte[] answer = "one\r\ntwo".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("a", "1");
        try {
            // This test proves that calling execute, then setParameters, then readResponse in that
            // order delivers "a=1" as a POST body.
            String response = new HttpRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                    .execute().setParameters(parameters).readResponse();
            assertEquals("one\ntwo\n", response);
            assertEquals(List.of("POST a=1"), received);
        } finally {
            // Runs in finally so that a failed assertion still frees the port; 0 means stop
            // without waiting.
            server.stop(0);
        }
    }
}
