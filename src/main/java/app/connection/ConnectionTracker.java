/*
 * Process-wide tracker for service bindings, created once by double-checked locking on a volatile
 * field. Connections that are not F_2 are recorded in a concurrent map keyed by themselves when
 * bindService is called, and removed again if the bind returns false or throws. unbind looks them
 * up, unbinds the stored connection and drops the entry. F_2 connections bypass the map.
 * Exceptions from unbindService are swallowed, so a second unbind of the same connection returns
 * quietly.
 */
package app.connection;

import E1.F_2;
import E1.x_2;

import J1.c_2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ConnectionTracker {
    public static volatile ConnectionTracker instance = null;
    public static final Object kLock = new Object();
    public final ConcurrentHashMap bindings;

    public ConnectionTracker() {
        this.bindings = new ConcurrentHashMap();
    }

    public static ConnectionTracker getInstance() {
        // The second null check inside the lock keeps two racing threads from each creating an
        // instance. Volatile makes the finished object visible to threads that skip the lock.
        if (instance == null) {
            synchronized (kLock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        ConnectionTracker connectionTracker = instance;
        x_2.d(connectionTracker);
        return connectionTracker;
    }

    public final void unbind(Context context, ServiceConnection serviceConnection) {
        if (serviceConnection instanceof F_2) {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
            }
        } else if (this.bindings.containsKey(serviceConnection)) {
            try {
                try {
                    context.unbindService((ServiceConnection) this.bindings.get(serviceConnection));
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e2) {
                }
            } finally {
                // On this path the entry is removed even when unbindService throws.
                this.bindings.remove(serviceConnection);
            }
        } else {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e3) {
            }
        }
    }

    public final boolean bindService(Context context, String str, Intent intent, ServiceConnection serviceConnection, int i, Executor executor) {
        ComponentName component = intent.getComponent();
        // Intents without an explicit component skip the stopped-package check. A package that
        // cannot be found also goes on to the bind.
        if (component != null) {
            String packageName = component.getPackageName();
            boolean equals = "com.google.android.gms".equals(packageName);
            try {
                // Refuse to bind to a package whose application flags mark it as stopped
                if ((c_2.a(context).c(packageName, 0).flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        boolean bindService;
        if (serviceConnection instanceof F_2) {
            Executor executor2 = null;
            if (executor != null) {
                executor2 = executor;
            }
            // The Executor overload of bindService exists only from API 29, so older versions or a
            // null executor use the three-argument form.
            if (Build.VERSION.SDK_INT >= 29 && executor2 != null) {
                bindService = context.bindService(intent, i, executor2, serviceConnection);
            } else {
                bindService = context.bindService(intent, serviceConnection, i);
            }
            return bindService;
        }
        ConcurrentHashMap concurrentHashMap = this.bindings;
        // putIfAbsent returns any connection already registered under an equal key. The warning
        // then logs the connection, str and the intent action.
        ServiceConnection serviceConnection2 = (ServiceConnection) concurrentHashMap.putIfAbsent(serviceConnection, serviceConnection);
        if (serviceConnection2 != null && serviceConnection != serviceConnection2) {
            Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, str, intent.getAction()));
        }
        Executor executor3 = null;
        if (executor != null) {
            executor3 = executor;
        }
        try {
            if (Build.VERSION.SDK_INT >= 29 && executor3 != null) {
                bindService = context.bindService(intent, i, executor3, serviceConnection);
            } else {
                bindService = context.bindService(intent, serviceConnection, i);
            }
            if (bindService) {
                return true;
            }
            // remove(key, value) drops the entry only if it still maps to this connection, so a
            // failed bind leaves any other mapping alone.
            concurrentHashMap.remove(serviceConnection, serviceConnection);
            return false;
        } catch (Throwable th) {
            // Cleanup also runs when bindService throws, before the throwable propagates.
            concurrentHashMap.remove(serviceConnection, serviceConnection);
            throw th;
        }
    }
}
