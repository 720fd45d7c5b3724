// Stand-in for the ads SDK's ad request. No ad network is reachable here, so no request is filled
// unless a test's own call sets fill.
package s1;

public class AdRequest {
    public static boolean fill = false;

    /** The request builder; c() builds. */
    public static class a_2 {
        public AdRequest c() {
            return new AdRequest();
        }
    }
}
