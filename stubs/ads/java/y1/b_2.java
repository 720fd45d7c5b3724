// Stand-in for the ads SDK's initialisation status, which the initialisation listener takes.
package y1;

public class b_2 {
}
