// Stand-in for the consent SDK's consent information: ads may always be requested.
package consent;

public final class ConsentState implements Q1.S_2 {
    public final Object lock = new Object();
    public boolean requestPending;
    public final ConsentHost host;

    public ConsentState(ConsentHost host) {
        this.host = host;
    }

    @Override
    public boolean canRequestAds() {
        return true;
    }
}
