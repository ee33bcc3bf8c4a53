// Stand-in for the ads SDK's remote interstitial: takes the full-screen content callback.
package i1;

import android.os.RemoteException;

public interface J_2 {
    void w0(s_2 callback) throws RemoteException;
}
