// Stand-in for the ads SDK's app-open ad. A load with no fill reports a failure; with fill it hands
// a loaded ad whose d(activity) shows a plain full-screen placeholder that the user can close.
package u1;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;

import s1.AdRequest;
import s1.i_2;
import s1.j_2;

public class a_2 {
    private i_2 callback;

    /** Called when a load ends: b(ad) loaded, a(error) failed. */
    public abstract static class a_3 {
        public void b(a_2 ad) {
        }

        public void a(j_2 loadAdError) {
        }
    }

    private a_2() {
    }

    /** Loads an app-open ad and reports to loadCallback on the main thread. */
    public static void b(android.content.Context context, String adUnitId, AdRequest request, int orientation, a_3 loadCallback) {
        Log.i("a_2", "load");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdRequest.fill) {
                loadCallback.b(new a_2());
            } else {
                loadCallback.a(new j_2());
            }
        });
    }

    /** Sets the full-screen callback. */
    public void c(i_2 callback) {
        this.callback = callback;
    }

    /** Shows the ad over the activity. */
    public void d(Activity activity) {
        Log.i("a_2", "show");
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Button close = new Button(activity);
        close.setText("Ad - Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.rgb(26, 115, 232));
        close.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(close);
        dialog.setOnDismissListener(d -> {
            if (callback != null) {
                callback.b();
            }
        });
        dialog.show();
        if (callback != null) {
            callback.e();
        }
    }
}
