// Stand-in for the ads SDK's LoadAdError: c the message.
package b1;

public final class i_2 {
    public final Object c;

    public i_2(String c) {
        this.c = c;
    }
}
