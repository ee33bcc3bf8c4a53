// Stand-in for the ads SDK's AdListener: b is told why a banner load failed.
package b1;

public abstract class d {
    public abstract void b(i_2 error);
}
