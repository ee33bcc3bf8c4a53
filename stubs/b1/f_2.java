// Stand-in for the ads SDK's AdView: destroy (a), pause (c), resume (d). No banner is ever made.
package b1;

public final class f_2 {
    public void a() {
    }

    public void c() {
    }

    public void d() {
    }
}
