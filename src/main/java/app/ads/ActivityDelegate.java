/*
 * Holds three untyped fields (state, holder, started) whose meaning depends on the constructor
 * used and on which group of methods is called, each use casting them to what it needs. In the
 * saved-state group, state is a StateOwner and holder a StateRegistry: attachSavedState must run
 * while the owner is INITIALIZED, restoreState must run before it reaches STARTED, and saveState
 * writes the registry back out. In the lock-guarded group, state is the monitor and holder is a
 * container created on first use, such as a listener deque, a PendingCall list or an O5. In the
 * error group, synchronized methods use started so that only the first of reportError, failWith or
 * reportErrorMessage reaches dispatchError.
 */
package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Binder;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.lifecycle.m_2;
import androidx.lifecycle.t_2;
import androidx.savedstate.Recreator;

import com.google.android.gms.internal.ads.A7;
import com.google.android.gms.internal.ads.No;
import com.google.android.gms.internal.ads.O5;
import com.google.android.gms.internal.ads.Oo;
import com.google.android.gms.internal.ads.P5;
import com.google.android.gms.internal.ads.Ud;
import com.google.android.gms.internal.ads.au;
import com.google.android.gms.internal.ads.eu;
import com.google.android.gms.internal.ads.n6;
import com.google.android.gms.internal.ads.vA;
import com.google.android.gms.internal.ads.zy;
import com.meldatia.app.tictactoecalendar.MainActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

import adclient.AdClientConfig;
import adclient.AdErrorInfo;
import calls.PendingCall;
import collections.IterableMap;
import collections.MapIterator;
import menu.OnMenuItemClickListener;
import registry.RegistryLifecycleObserver;
import registry.StateOwner;
import registry.StateProvider;
import store.StateRegistry;
import support.BackgroundExecutor;
import support.Logger;
import tasks.TaskListener;
import tasks.TaskResult;

public final class ActivityDelegate implements OnMenuItemClickListener, zy {
    /**
     * Depending on the use, this is the monitor for synchronized blocks, the StateOwner, a No
     * whose field a names the error source, an eu receiving status, or an n6 released by release.
     */
    public Object state;
    /**
     * Cast at each use to the executor, StateRegistry, ArrayList of PendingCall, ArrayDeque of
     * TaskListener, O5, au or Ud, so a delegate must only be used by the methods matching how it
     * was built.
     */
    public Object holder;
    /**
     * Reused as a one-shot guard: saved state attached, calls cancelled, listener drain running,
     * lifecycle registered, or error already reported.
     */
    public boolean started;

    public ActivityDelegate() {
    }

    /**
     * Kind 3 creates a lock with no holder, which addListener and addCallback fill in on first
     * use; kind 5 stores only the shared background executor and leaves state null; kind 8 stores
     * a list and vA.b; any other kind creates only a lock object.
     */
    public ActivityDelegate(int kind) {
        if (kind == 3) {
            this.state = new Object();
            this.holder = null;
            this.started = false;
        } else if (kind == 5) {
            this.holder = BackgroundExecutor.executor;
        } else if (kind == 8) {
            this.state = new ArrayList();
            this.holder = vA.b;
            this.started = false;
        } else {
            this.state = new Object();
        }
    }

    /**
     * For kind 5 this stores the background executor and at once schedules a task built from this
     * delegate and the context; any other kind returns after creating a fresh object in holder,
     * leaving state null.
     */
    public ActivityDelegate(Context context, int kind) {
        if (kind != 5) {
            this.holder = new Object();
            return;
        }
        Executor executor = BackgroundExecutor.executor;
        this.holder = executor;
        executor.execute(new com.google.android.gms.internal.play_billing.o0_2(this, 20, context));
    }

    /**
     * The saved-state form: the owner supplies the lifecycle, and a new StateRegistry starts
     * unattached and unrestored.
     */
    public ActivityDelegate(StateOwner owner) {
        this.state = owner;
        this.holder = new StateRegistry();
    }

    /**
     * Runs under the holder's lock and nulls state after calling h, so a second call finds no
     * connection and does nothing; Binder.flushPendingCommands then sends Binder commands queued
     * on this thread to the kernel.
     */
    public static void release(ActivityDelegate activityDelegate) {
        synchronized (activityDelegate.holder) {
            n6 connection = (n6) activityDelegate.state;
            if (connection != null) {
                connection.h();
                activityDelegate.state = null;
                Binder.flushPendingCommands();
            }
        }
    }

    /**
     * Failure path: nothing happens unless status.l() is true; the throwable is recorded, g(false)
     * is set, the status is passed to the listener, and h is called only when started is set.
     */
    @Override // com.google.android.gms.internal.ads.zy
    public final void D(Throwable th) {
        au status = (au) this.holder;
        if (status.l()) {
            status.d(th);
            status.g(false);
            eu listener = (eu) this.state;
            listener.a(status);
            if (this.started) {
                listener.h();
            }
        }
    }

    /**
     * Under the lock, started is set before cancelling, and the list is cleared afterwards, so
     * this method cancels each pending call at most once.
     */
    public final void cancelAll() {
        synchronized (this.state) {
            this.started = true;
            Iterator it = ((ArrayList) this.holder).iterator();
            while (it.hasNext()) {
                ((PendingCall) it.next()).cancel();
            }
            ((ArrayList) this.holder).clear();
        }
    }

    /**
     * Only legal while the owner's lifecycle is still INITIALIZED; it adds a Recreator and then
     * the registry's observer, and sets started so restoreState does not attach a second time.
     */
    public final void attachSavedState() {
        StateOwner owner = (StateOwner) this.state;
        t_2 lifecycle = owner.getOwnerLifecycle();
        if (lifecycle.c == m_2.INITIALIZED) {
            lifecycle.a(new Recreator(owner));
            StateRegistry stateRegistry = (StateRegistry) this.holder;
            if (!stateRegistry.attached) {
                lifecycle.a(new RegistryLifecycleObserver(stateRegistry));
                stateRegistry.attached = true;
                this.started = true;
                return;
            }
            // A registry that is already attached cannot be attached twice, even by a new delegate
            // over the same registry.
            throw new IllegalStateException("SavedStateRegistry was already attached.".toString());
        }
        throw new IllegalStateException("Restarter must be created only during owner's initialization stage".toString());
    }

    /**
     * Attaches lazily if needed, then accepts state once, and only before the owner reaches
     * STARTED.
     */
    public final void restoreState(Bundle bundle) {
        if (!this.started) {
            attachSavedState();
        }
        m_2 lifecycleState = ((StateOwner) this.state).getOwnerLifecycle().c;
        // States ordered before STARTED pass, so a CREATED owner can restore, while STARTED or
        // RESUMED throws.
        if (!(lifecycleState.compareTo(m_2.STARTED) >= 0)) {
            StateRegistry stateRegistry = (StateRegistry) this.holder;
            if (stateRegistry.attached) {
                if (!stateRegistry.restored) {
                    // A null bundle or a missing key still marks the registry as restored, with
                    // restoredState left null.
                    stateRegistry.restoredState = bundle != null ? bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key") : null;
                    stateRegistry.restored = true;
                    return;
                }
                throw new IllegalStateException("SavedStateRegistry was already restored.".toString());
            }
            throw new IllegalStateException("You must call performAttach() before calling performRestore(Bundle).".toString());
        }
        throw new IllegalStateException(("performRestore cannot be called when owner is " + lifecycleState).toString());
    }

    /**
     * Starts from the bundle restored earlier, so entries from providers that were not registered
     * again survive; each provider then overwrites its own key. For example, restored keys a and b
     * plus a provider under b save the old a and the fresh b.
     */
    public final void saveState(Bundle bundle) {
        StateRegistry stateRegistry = (StateRegistry) this.holder;
        Bundle components = new Bundle();
        Bundle restored = (Bundle) stateRegistry.restoredState;
        if (restored != null) {
            components.putAll(restored);
        }
        IterableMap providers = (IterableMap) stateRegistry.providers;
        MapIterator iterator = new MapIterator(providers);
        providers.iterators.put(iterator, Boolean.FALSE);
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            components.putBundle((String) entry.getKey(), ((StateProvider) entry.getValue()).saveState());
        }
        // When nothing was restored and no provider exists, no key is written to the outgoing
        // bundle at all.
        if (!components.isEmpty()) {
            bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
        }
    }

    /**
     * Returns null until addCallback or registerLifecycle has created the O5; otherwise it reads
     * its k field under the lock.
     */
    public final Activity getActivity() {
        Activity activity;
        synchronized (this.state) {
            O5 tracker = (O5) this.holder;
            if (tracker == null) {
                return null;
            }
            activity = tracker.k;
            return activity;
        }
    }

    /**
     * Synchronized on this object, so the started check and set are atomic; for code 3 the message
     * reads "Error from: " plus the No's field a, then ", code: 3".
     */
    public final synchronized void reportError(int code) {
        if (this.started) {
            return;
        }
        this.started = true;
        StringBuilder sb = new StringBuilder();
        sb.append("Error from: ");
        sb.append(((No) this.state).a);
        sb.append(", code: ");
        sb.append(code);
        dispatchError(new AdErrorInfo(code, sb.toString(), "undefined", null, null));
    }

    /**
     * The deque is created on first use, and listeners are kept in insertion order for
     * drainListeners.
     */
    public final void addListener(TaskListener listener) {
        synchronized (this.state) {
            if (((ArrayDeque) this.holder) == null) {
                this.holder = new ArrayDeque();
            }
            ((ArrayDeque) this.holder).add(listener);
        }
    }

    /**
     * Same as getActivity but returns the O5's l field, which registerLifecycle fills in.
     */
    public final Application getApplication() {
        Application application;
        synchronized (this.state) {
            O5 tracker = (O5) this.holder;
            if (tracker == null) {
                return null;
            }
            application = tracker.l;
            return application;
        }
    }

    /**
     * started marks a drain in progress, so a concurrent call returns at once; listeners added
     * meanwhile are still run, because the running loop polls the deque again after each callback.
     */
    public final void drainListeners(TaskResult result) {
        synchronized (this.state) {
            if (((ArrayDeque) this.holder) == null) {
                return;
            }
            if (this.started) {
                return;
            }
            this.started = true;
        }
        // Listeners are invoked outside the lock
        while (true) {
            TaskListener listener;
            synchronized (this.state) {
                listener = (TaskListener) ((ArrayDeque) this.holder).poll();
                // started is cleared under the same lock that poll uses, so a listener added after
                // this point causes the next drainListeners call to start a new drain.
                if (listener == null) {
                    this.started = false;
                    return;
                }
            }
            // Called outside the lock, so other threads can add listeners while a callback runs.
            listener.onComplete(result);
        }
    }

    /**
     * Shares the started guard with the other reporting methods, so the info is dropped if any
     * error was already reported.
     */
    public final synchronized void failWith(AdErrorInfo errorInfo) {
        if (this.started) {
            return;
        }
        this.started = true;
        dispatchError(errorInfo);
    }

    /**
     * Creates the O5 on first use so callbacks can be registered before registerLifecycle runs.
     */
    public final void addCallback(P5 callback) {
        synchronized (this.state) {
            if (((O5) this.holder) == null) {
                this.holder = new O5();
            }
            ((O5) this.holder).a(callback);
        }
    }

    /**
     * A non-null message is used as given; null falls back to the same generated text as
     * reportError.
     */
    public final synchronized void reportErrorMessage(String message, int code) {
        if (this.started) {
            return;
        }
        this.started = true;
        if (message != null) {
            dispatchError(new AdErrorInfo(code, message, "undefined", null, null));
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Error from: ");
        sb.append(((No) this.state).a);
        sb.append(", code: ");
        sb.append(code);
        dispatchError(new AdErrorInfo(code, sb.toString(), "undefined", null, null));
    }

    /**
     * Passes null to the holder's c method under this object's monitor, the same one the error
     * methods use.
     */
    public final synchronized void dispose() {
        ((Ud) this.holder).c(null);
    }

    @Override // com.google.android.gms.internal.ads.zy
    public final void n(Object obj) {
        au status = (au) this.holder;
        status.g(true);
        eu listener = (eu) this.state;
        listener.a(status);
        if (this.started) {
            listener.h();
        }
    }

    /**
     * Runs once per delegate; when the context cannot yield an Application, it logs and returns
     * without setting started, so a later call can try again.
     */
    public final void registerLifecycle(Context context) {
        Application application;
        synchronized (this.state) {
            if (this.started) {
                return;
            }
            Context applicationContext = context.getApplicationContext();
            // Falls back to the given context when it has no application context.
            if (applicationContext == null) {
                applicationContext = context;
            }
            if (applicationContext instanceof Application) {
                application = (Application) applicationContext;
            } else {
                application = null;
            }
            if (application == null) {
                Logger.logError("Can not cast Context to Application");
                return;
            }
            if (((O5) this.holder) == null) {
                this.holder = new O5();
            }
            O5 tracker = (O5) this.holder;
            // The O5's own s flag keeps it from being registered twice as activity lifecycle
            // callbacks; when the context is itself an Activity, that activity is passed to c at
            // once.
            if (!tracker.s) {
                application.registerActivityLifecycleCallbacks(tracker);
                if (context instanceof Activity) {
                    tracker.c((Activity) context);
                }
                tracker.l = application;
                // t is read from config flag J0 as a Long and unboxed.
                tracker.t = ((Long) AdClientConfig.instance.flags.a(A7.J0)).longValue();
                tracker.s = true;
            }
            this.started = true;
        }
    }

    @Override // menu.OnMenuItemClickListener

    public final void removeCallback(P5 callback) {
        // Does nothing if no O5 was ever created.
        synchronized (this.state) {
            O5 tracker = (O5) this.holder;
            if (tracker == null) {
                return;
            }
            tracker.b(callback);
        }
    }

    public final synchronized void dispatchError(AdErrorInfo errorInfo) {
        // Mode is 3 when config flag Q4 is true and 1 otherwise; the event is handed to the
        // holder's d method.
        int mode = true == ((Boolean) AdClientConfig.instance.flags.a(A7.Q4)).booleanValue() ? 3 : 1;
        Oo event = new Oo(mode, errorInfo);
        ((Ud) this.holder).d(event);
    }

}
