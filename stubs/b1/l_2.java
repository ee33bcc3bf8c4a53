// Stand-in for the ads SDK's request configuration (only held).
package b1;

public final class l_2 {
}
