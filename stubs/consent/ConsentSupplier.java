// Stand-in for the consent SDK's supplier of the one consent information object.
package consent;

public final class ConsentSupplier {
    private final ConsentState state;

    public ConsentSupplier(ConsentHost host) {
        state = new ConsentState(host);
    }

    public ConsentState get() {
        return state;
    }
}
