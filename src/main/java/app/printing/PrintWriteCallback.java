/*
 * Reports how a print document write ended to the owner's target callback, then resets that
 * target's loading state. The finished, failed and cancelled paths each call onWriteDone once if a
 * callback is set, passing true only when the write finished. Each path then clears context,
 * payload, file and webView and sets started to false.
 */
package app.printing;

import app.webclient.PrintOwner;

import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.util.Log;

public final class PrintWriteCallback extends PrintDocumentAdapter.WriteResultCallback {

  public final PrintOwner owner;

  public PrintWriteCallback(PrintOwner owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void onWriteFinished(PageRange[] pages) {
    Log.e("onWriteFinished", "onWriteFinished call");
    ReportShareCallback callback = owner.target.callback;
    if (callback != null) {
      callback.onWriteDone(true);
    }

    // Clearing the references lets the context and WebView be released, and resetting started lets
    // a later load on the target go ahead.
    owner.target.context = null;
    owner.target.payload = null;
    owner.target.file = null;
    owner.target.started = false;
    owner.target.webView = null;
  }

  @Override
  public void onWriteFailed(CharSequence error) {
    super.onWriteFailed(error);
    ReportShareCallback callback = owner.target.callback;
    if (callback != null) {
      callback.onWriteDone(false);
    }

    owner.target.context = null;
    owner.target.payload = null;
    owner.target.file = null;
    owner.target.started = false;
    owner.target.webView = null;
  }

  @Override
  public void onWriteCancelled() {
    super.onWriteCancelled();
    ReportShareCallback callback = owner.target.callback;
    if (callback != null) {
      callback.onWriteDone(false);
    }

    owner.target.context = null;
    owner.target.payload = null;
    owner.target.file = null;
    owner.target.started = false;
    owner.target.webView = null;
  }
}
