// Stand-in for the ads SDK's wrapper of a full-screen content callback.
package i1;

import adevents.AdEventListener;

public final class s_2 {
    public s_2(AdEventListener a) {
    }
}
