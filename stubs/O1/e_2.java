// Stand-in for the ads SDK's client-side utility (only held).
package O1;

public final class e_2 {
}
