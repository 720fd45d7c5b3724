/*
 * Runs a keyword search against a JSON endpoint and lists the hits. onCreate builds the request
 * URL from the "searchKEY" extra into the static searchUrl. loadData then fetches it on a
 * background task and hands the body to showResults, which checks it with hasResults and either
 * fills the RecyclerView from parseResults or toasts the text from parseNumResult. parseResults
 * also fills six parallel lists in result order, and the touch listener reads them by adapter
 * position to open Activity_Html with that item's fields. Submitting a query starts a fresh
 * instance of this activity, and a Google Mobile Ads banner loads after layout, with a Unity Ads
 * banner shown in its place if it fails.
 */
package com.aldefen.mcaddon_for_minecraft;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the Unity Ads initialization listener; both of its callbacks are empty.
 */
public class Activity_Search extends AppCompatActivity implements IUnityAdsInitializationListener {

    /**
     * Parallel lists: index i of each one holds a field of the same result entry. parseResults
     * appends to all six together and the touch listener reads them by the same index.
     */
    private ArrayList<String> titles;
    private ArrayList<String> extensions;
    private ArrayList<String> fileUrls;
    private ArrayList<String> htmlFiles;
    private ArrayList<String> descriptions;
    private ArrayList<String> icons;

    private RecyclerView recyclerView;

    /**
     * Static, so it outlives any single instance. onCreate overwrites it only when the launching
     * intent carries extras.
     */
    private static String searchUrl;
    /**
     * Shared by showProgress and dismissProgress. It is null whenever no dialog is held, because
     * both dismissing and cancelling clear it.
     */
    private static ProgressDialog progressDialog;
    private Toolbar toolbar;
    private int selectedPosition;
    private View selectedView;
    private SearchView searchView;
    private AdView adView;
    private FrameLayout adContainer;
    BannerView bannerView;
    /**
     * Passed as the test flag to UnityAds.initialize in onCreate.
     */
    final Boolean testMode = false;

    /**
     * Fetches searchUrl off the main thread, then delivers the body, or the error text, to
     * showResults on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadData() {
        // The dialog is dismissed in showResults, whatever the response.
        showProgress(this);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void[] voids) {
                String response;
                HashMap<String, String> parameters = new HashMap<>();

                try {
                    // The parameter map is empty, so the POST body is empty and the keyword
                    // travels in the URL. On failure the exception message takes the place of the
                    // response ("null" when it has none), so onPostExecute still runs.
                    response = new HttpRequest(searchUrl).execute().setParameters(parameters).readResponse();
                } catch (Exception e) {
                    response = String.valueOf(e.getMessage());
                }
                return response;
            }

            @Override
            protected void onPostExecute(String response) {
                showResults(response);
            }
        }.execute();
    }

    /**
     * Converts the container width from pixels to density-independent units for an adaptive
     * banner. For example, 1080 px at density 3.0 gives 360 dp.
     */
    private AdSize buildAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // get the true ad width.
        float adWidthPixels = adContainer.getWidth();

        // The container reports a width of 0 before it has been laid out, so the full screen width
        // is used in that case.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Returns the top-level "num" value as text for the toast. It returns "No data" when the body
     * is not a JSON object or lacks that key, which is what happens to the exception text that
     * loadData passes on a failed request.
     */
    private String parseNumResult(String response) {
        String num;
        try {
            JSONObject jsonObj = new JSONObject(response);
            num = jsonObj.getString("num");
        } catch (JSONException e) {
            e.printStackTrace();
            return "No data";
        }
        return num;
    }

    /**
     * Builds one SearchItem per entry of "result" when "info" is "success", and appends the same
     * entry's fields to the six parallel lists in the same order. Any other info value yields an
     * empty list.
     */
    private ArrayList<SearchItem> parseResults(String response) {
        ArrayList<SearchItem> results = new ArrayList<>();
        JSONArray jsonArray;
        try {

            JSONObject jsonObj = new JSONObject(response);
            String info = jsonObj.getString("info");
            if (info.equals("success")) {
                jsonArray = jsonObj.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    SearchItem searchItem = new SearchItem();
                    JSONObject item = jsonArray.getJSONObject(i);
                    searchItem.setTitle(item.getString("judule"));
                    searchItem.setType(item.getString("typeMCPE"));
                    searchItem.setIcon(item.getString("icone"));

                    titles.add(item.getString("judule"));
                    extensions.add(item.getString("extension"));
                    fileUrls.add(item.getString("file_url"));
                    htmlFiles.add(item.getString("html_file"));
                    descriptions.add(item.getString("deskripsine"));
                    icons.add(item.getString("icone"));
                    results.add(searchItem);
                }

            }

        } catch (JSONException e) {
            // Entries parsed before a bad field or malformed JSON are still returned, so the
            // result may be partial or empty.
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Returns true only when the body parses as JSON and "info" equals "success". optString gives
     * an empty string for a missing key, so that case returns false instead of throwing.
     */
    private boolean hasResults(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            // This is a text match, so it fires only on the compact form "num":0 with no space
            // after the colon. With {"info":"success","num":0,"result":[]} the not-found label
            // appears and the method still returns true, so an empty list is shown.
            if(response.contains("\"num\":0")){
                TextView noResult = findViewById(R.id.noresult);
                noResult.setVisibility(View.VISIBLE);
                noResult.setText(R.string.result_not_found);
            }
            return jsonObj.optString("info").equals("success");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

    }
    /**
     * Empty callback for MobileAds.initialize; nothing here waits on initialization.
     */
    private static void onAdsInitialized(InitializationStatus initializationStatus) {
    }
    /**
     * Expands the search field when the collapsed view is clicked.
     */
    private void onSearchClick(View V){
        searchView.setIconified(false);
    }

    /**
     * Runs through adContainer.post in onCreate, so the container has been laid out and
     * buildAdSize can read its real width.
     */
    private void loadBannerAd(){
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        // Clears earlier content so only this AdView sits in the container.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = buildAdSize();

        // Set the ad size.
        adView.setAdSize(adSize);

        // Create an ad request to load the ad.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        // If the AdMob load fails, that view is hidden and a 320x50 Unity banner with placement
        // "banner" is added to the unityBanner layout and loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adView.setVisibility(View.GONE);
                bannerView = new BannerView(Activity_Search.this, "banner", new UnityBannerSize(320, 50));
                LinearLayout v = findViewById(R.id.unityBanner);
                v.setVisibility(View.VISIBLE);
                v.addView(bannerView);
                bannerView.load();

            }
        });
    }

    /**
     * Both branches dismiss the progress dialog before updating the UI. On failure the toast shows
     * the response's num value, or "No data".
     */
    private void showResults(String response) {
        if (hasResults(response)) {
            dismissProgress();
            ArrayList<SearchItem> dataModels = parseResults(response);
            SearchResultAdapter adapter = new SearchResultAdapter(this, dataModels);
            recyclerView.setAdapter(adapter);
            // The adapter is rebuilt from this response's items, and the layout manager is set
            // right after it.
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        } else {
            dismissProgress();
            Toast.makeText(this, parseNumResult(response), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * dismiss progress dialog
     */
    private static void dismissProgress() {
        try {
            // Only a dialog that is showing is dismissed and dropped. One that is held but hidden
            // is kept for reuse.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and working on the static dialog, so every instance of this screen shares one dialog
     * reference.
     */
    private static void showProgress(Context mContext) {
        try {
            // An existing dialog is reused. Because it is cancelable, back can close it before
            // results arrive; cancelling drops it, so the next search builds one for its own screen.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(mContext, "Loading...", "Please Wait...");
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(dialog -> progressDialog = null);
            }
            // Handles a dialog kept from an earlier call but hidden. ProgressDialog.show has
            // already displayed a newly built one.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The outcome of Unity Ads initialization is not acted on. The Unity banner loads only from
     * the AdMob failure path.
     */
    @Override
    public void onInitializationComplete() {
    }

    @Override
    public void onInitializationFailed(
            UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {

    }
    /**
     * Order matters here. The lists must exist before parseResults appends to them, and searchUrl
     * must be set before loadData reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        //AdMob init
        MobileAds.initialize(this, Activity_Search::onAdsInitialized);
        // Unity Ads
        UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID", testMode, this);

        // ad container
        adContainer = findViewById(R.id.ad_view_container);
        // Defers the banner until after the layout pass, when the container has a measured width.
        adContainer.post(this::loadBannerAd);

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // setSupportActionBar just above supplies the action bar; requireNonNull would throw if it
        // were absent.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        titles = new ArrayList<>();
        extensions = new ArrayList<>();
        fileUrls = new ArrayList<>();
        htmlFiles = new ArrayList<>();
        descriptions = new ArrayList<>();
        icons = new ArrayList<>();

        recyclerView = findViewById(R.id.recycler);

        searchView = findViewById(R.id.SearchView);
        searchView.setOnClickListener(this::onSearchClick);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String keyword) {
                // Each submit opens a new instance of this activity with the keyword as
                // "searchKEY", stacked over the current results.
                Intent intent = new Intent(Activity_Search.this, Activity_Search.class);
                intent.putExtra("searchKEY", keyword);
                startActivity(intent);
                searchView.clearFocus();

                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does nothing; only a submit starts a search.
                return true;
            }
        });

        // Without extras, searchUrl keeps whatever value the static field already holds.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            String keyword = bundle.getString("searchKEY");
            try {
                // Encode the keyword so it cannot alter the query string.
                keyword = keyword == null ? null : URLEncoder.encode(keyword, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a standard charset, so this branch is not expected to run. If it did,
                // the keyword would stay unencoded.
                e.printStackTrace();
            }
            // The base URL can be overridden with the search.api.url system property. For example,
            // "sky block" encodes to "sky+block", giving ?search=sky+block&sc= followed by the
            // package name. A null keyword becomes the text "null".
            searchUrl = System.getProperty("search.api.url", "https://search-api.example/api/json.php") + "?search=" + keyword+"&sc="+getPackageName();
        }

        loadData();

        // Detects taps without consuming touches. onInterceptTouchEvent always returns false, so
        // scrolling still reaches the RecyclerView.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Because onSingleTapUp returns true, the detector reports true on the finger-up event
            // of a single tap, but not during a scroll.
            final GestureDetector gestureDetector = new GestureDetector(Activity_Search.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                selectedView = rv.findChildViewUnder(e.getX(), e.getY());
                if (selectedView != null && gestureDetector.onTouchEvent(e)) {
                    // The adapter position indexes the parallel lists, which parseResults filled
                    // in the same order as the adapter's items.
                    selectedPosition = rv.getChildAdapterPosition(selectedView);
                    Intent intent = new Intent(Activity_Search.this, Activity_Html.class);
                    intent.putExtra("judule", titles.get(selectedPosition));
                    intent.putExtra("extension", extensions.get(selectedPosition));
                    intent.putExtra("file_url", fileUrls.get(selectedPosition));
                    intent.putExtra("html_file", htmlFiles.get(selectedPosition));
                    intent.putExtra("deskripsine", descriptions.get(selectedPosition));
                    intent.putExtra("icone", icons.get(selectedPosition));
                    startActivity(intent);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // adView stays null until the posted loadBannerAd has run, so every lifecycle hook checks
        // it before use.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    /** Called when leaving the activity */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

    }
}
