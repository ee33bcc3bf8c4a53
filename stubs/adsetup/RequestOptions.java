// Stand-in for the ads SDK's AdRequest.Builder.
package adsetup;

public final class RequestOptions {
    public RequestOptions(int kind) {
    }
}
