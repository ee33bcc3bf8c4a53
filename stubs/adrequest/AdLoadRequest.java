// Stand-in for the ads SDK's AdRequest.
package adrequest;

import adsetup.RequestOptions;

public final class AdLoadRequest {
    public AdLoadRequest(RequestOptions options) {
    }
}
