// Stand-in for the ads SDK's load error.
package s1;

public class j_2 extends a_2 {
}
