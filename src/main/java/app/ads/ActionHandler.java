/*
 * Bundles several callbacks chosen by kind: a() runs a database job on an X0.j_2 store or a
 * scheduler, apply() reports aged-out event counts from a cursor, and performReceiveContent()
 * turns content committed by an input method into a receive-content call on the target view. Kinds
 * 2, 3 and 4 each mark their transaction successful just before returning, so an exception ends it
 * unmarked and SQLite rolls it back.
 */
package app.ads;

import android.content.ClipData;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.internal.ads.qd;
import com.meldatia.app.tictactoecalendar.MainActivity;

import java.util.HashMap;

import m.L0;

public final class ActionHandler implements L0, Y0.b_2, X0.h_2 {
    /**
     * Selects the branch of a().
     */
    public final int kind;
    public final Object target;

    public ActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object a() {
        Object obj = this.target;

        switch (this.kind) {
            case 2:
                X0.j_2 dropStore = (X0.j_2) ((X0.c_2) obj);
                dropStore.getClass();
                int i = T0.a_2.e;
                qd metricsBuilder = new qd(3);
                HashMap hashMap = new HashMap();
                SQLiteDatabase dropDb = dropStore.a();
                dropDb.beginTransaction();
                try {
                    // The V0.b_2 callback receives the store, the empty map and the builder, and
                    // produces the T0.a_2 that is returned.
                    T0.a_2 dropped = (T0.a_2) X0.j_2.i(dropDb.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new V0.b_2(dropStore, hashMap, metricsBuilder, 3));
                    dropDb.setTransactionSuccessful();
                    return dropped;
                } finally {
                    dropDb.endTransaction();
                }
            case 3:
                X0.j_2 eventStore = (X0.j_2) ((X0.d) obj);
                // The cutoff is l.a() minus n.d. For example, 1,000,000 minus 600,000 gives
                // 400,000, so only rows with timestamp_ms below 400,000 are counted and deleted.
                long max = eventStore.l.a() - eventStore.n.d;
                SQLiteDatabase eventDb = eventStore.a();
                eventDb.beginTransaction();
                try {
                    String[] selectionArgs = {String.valueOf(max)};
                    // The count runs before the delete, in the same transaction, so the kind-6
                    // apply() reports exactly the rows that the delete removes.
                    X0.j_2.i(eventDb.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", selectionArgs), new ActionHandler(eventStore, 6));
                    int delete = eventDb.delete("events", "timestamp_ms < ?", selectionArgs);
                    eventDb.setTransactionSuccessful();
                    return delete;
                } finally {
                    eventDb.endTransaction();
                }
            case 4:
                X0.j_2 metricsStore = (X0.j_2) ((W0.l_2) obj).i;
                SQLiteDatabase metricsDb = metricsStore.a();
                metricsDb.beginTransaction();
                try {
                    metricsDb.compileStatement("DELETE FROM log_event_dropped").execute();
                    // Clearing the dropped counts and stamping the upload time share one
                    // transaction, so both change or neither does.
                    metricsDb.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + metricsStore.l.a()).execute();
                    metricsDb.setTransactionSuccessful();
                    return null;
                } finally {
                    metricsDb.endTransaction();
                }
            default:
                W0.m_2 scheduler = (W0.m_2) obj;
                // QueryDispatcher kind 2 yields each distinct transport context that still has
                // rows in events, and each one is handed to scheduler.c.a with 1 and false.
                for (Q0.i_2 transportContext : (Iterable<Q0.i_2>) ((X0.j_2) scheduler.b).c(new QueryDispatcher(2))) {
                    scheduler.c.a(transportContext, 1, false);
                }
                return null;
        }
    }

    @Override
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        X0.j_2 store = (X0.j_2) this.target;
        store.getClass();
        // Each row is (count, transport_name) from the kind-3 query, and both values go to store.f
        // with MESSAGE_TOO_OLD.
        while (cursor.moveToNext()) {
            int i = cursor.getInt(0);
            String reason = cursor.getString(1);
            store.f(i, T0.c_2.MESSAGE_TOO_OLD, reason);
        }
        return null;
    }

    public boolean performReceiveContent(D.g info, int flags, Bundle extras) {
        Bundle newExtras = extras;
        boolean didInsert = false;
        // Permission handling runs only on API 25 and up, and only when bit 1 of flags is set.
        // Otherwise extras pass through unchanged.
        if (Build.VERSION.SDK_INT >= 25) {
            if ((flags & 1) != 0) {
                try {
                    ((Q.g) info.l).b();
                } catch (Exception e) {
                    Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                    // If the permission request throws, nothing is inserted and false is returned.
                    return didInsert;
                }
                Parcelable linkUri = (Parcelable) ((Q.g) info.l).e();
                if (extras == null) {
                    newExtras = new Bundle();
                } else {
                    // Copies the caller's Bundle so that adding the link Uri leaves the original
                    // unchanged.
                    newExtras = new Bundle(newExtras);
                }
                newExtras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", linkUri);
            }
        }

        ClipData clip = new ClipData(
                ((Q.g) info.l).getDescription(),
                new ClipData.Item(((Q.g) info.l).f())
        );

        L.c_2 builder;
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new D.g(clip, 2);
        } else {
            L.d compatBuilder = new L.d();
            compatBuilder.l = clip;
            compatBuilder.m = 2;
            builder = compatBuilder;
        }
        builder.l(((Q.g) info.l).d());
        builder.k(newExtras);

        // Insertion counts as done only when L.Q_2.l returns null for the target view.
        if (L.Q_2.l((View) this.target, builder.e()) == null) {
            didInsert = true;
        }
        return didInsert;
    }

}
