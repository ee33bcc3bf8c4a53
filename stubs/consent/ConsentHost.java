// Stand-in for the consent SDK's entry point: one consent state and an executor that runs tasks at once.
package consent;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ConsentHost {
    private static ConsentHost instance;
    public final Object stateSupplier = new ConsentSupplier(this);
    public final Object executor = (Executor) Runnable::run;

    public static synchronized ConsentHost from(Context context) {
        if (instance == null)
            instance = new ConsentHost();
        return instance;
    }
}
