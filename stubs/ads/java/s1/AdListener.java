// Stand-in for the ads SDK's banner listener: f is called when a load fails.
package s1;

public abstract class AdListener {
    public void f(j_2 loadAdError) {
    }
}
