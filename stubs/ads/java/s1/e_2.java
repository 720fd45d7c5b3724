// Stand-in for the ads SDK's ad size: a banner of the given width in dp, 50 dp high.
package s1;

import android.content.Context;

public class e_2 {
    final int width;
    final int height = 50;

    private e_2(int width) {
        this.width = width;
    }

    public static e_2 a(Context context, int width) {
        return new e_2(width);
    }
}
