// Stand-in for the ads SDK's remote settings manager (nothing to set).
package i1;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.Ma;
import com.google.android.gms.internal.ads.Vm;

public final class a0_2 {
    public void m3(Vm listener) throws RemoteException {
    }

    public void D1(Ma wrapper) throws RemoteException {
    }
}
