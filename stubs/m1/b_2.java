// Stand-in for the ads SDK's background executors (not used: init runs on the calling thread).
package m1;

import java.util.concurrent.Executor;

public final class b_2 {
    public static final Executor a = runnable -> new Thread(runnable).start();
    public static final Executor b = a;
}
