// Stand-in for the ads SDK's banner view. A load with no fill reports a failure to the listener,
// posted to the main thread; with fill it shows a plain placeholder of its size.
package s1;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class f_2 extends FrameLayout {
    private e_2 adSize;
    private AdListener adListener;

    public f_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(e_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads an ad for the request. */
    public void b(AdRequest request) {
        Log.i("f_2", "load " + adSize.width + "x" + adSize.height);
        if (!AdRequest.fill) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (adListener != null) {
                    adListener.f(new j_2());
                }
            });
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(26, 115, 232));
        addView(placeholder, new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
    }

    /** Destroys the banner. */
    public void a() {
        Log.i("f_2", "destroy");
        removeAllViews();
    }

    /** Pauses the banner. */
    public void c() {
        Log.i("f_2", "pause");
    }

    /** Resumes the banner. */
    public void d() {
        Log.i("f_2", "resume");
    }
}
