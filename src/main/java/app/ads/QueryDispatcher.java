/*
 * Small callback keyed by kind. a() forwards a t0.l_2 source to one method of a t0.j_2 handler,
 * and apply() either loads transport contexts from the database or tests whether a cursor has
 * rows. e() does nothing.
 */
package app.ads;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.util.ArrayList;

public final class QueryDispatcher implements X1.c_2, X0.h_2, t0.k_2, v2.x_2 {
    public final int kind;

    public QueryDispatcher(int i) {
        this.kind = i;
    }

    @Override
    public void a(t0.j_2 handler, t0.l_2 source) {
        switch (this.kind) {
            case 4:
                handler.b(source);
                return;
            case 5:
                handler.c(source);
                return;
            case 6:
                handler.d(source);
                return;
            case 7:
                handler.e();
                return;
            // Any kind other than 4 to 7 calls f() and drops the source.
            default:
                handler.f();
                return;
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 2:
                // The join on events returns only contexts that still have queued events, and
                // distinct returns each of them once.
                Cursor rawQuery = ((SQLiteDatabase) obj).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    ArrayList arrayList = new ArrayList();
                    while (rawQuery.moveToNext()) {
                        G2.g builder = Q0.i_2.a();
                        builder.I(rawQuery.getString(1));
                        builder.n = a1.a_2.b(rawQuery.getInt(2));
                        String string = rawQuery.getString(3);
                        // A null extras column stays null. Otherwise the stored Base64 text is
                        // decoded to bytes.
                        builder.m_3 = string == null ? null : Base64.decode(string, 0);
                        arrayList.add(builder.i());
                    }
                    rawQuery.close();
                    return arrayList;
                } catch (Throwable th) {
                    // The cursor is closed on failure too, before the throwable is rethrown.
                    rawQuery.close();
                    throw th;
                }
            default:
                // Returns true when the cursor has at least one row. For example, a getCount() of
                // 0 gives false.
                return Boolean.valueOf(((Cursor) obj).getCount() > 0);
        }
    }

    @Override
    public void e(X1.m_2 task) {
    }
}
