// Stand-in for the ads SDK's full-screen callback: b() dismissed, c(error) failed to show,
// e() showed.
package s1;

public abstract class i_2 {
    public void b() {
    }

    public void c(a_2 adError) {
    }

    public void e() {
    }
}
