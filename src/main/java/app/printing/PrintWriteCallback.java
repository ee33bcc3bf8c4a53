package app.printing;

import app.webclient.PrintOwner;

import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.util.Log;

import com.google.android.gms.internal.ads.qd;

public final class PrintWriteCallback extends PrintDocumentAdapter.WriteResultCallback {

  public final PrintOwner owner;

  public PrintWriteCallback(PrintOwner owner) {
    super();
    this.owner = owner;
  }

  /**
   * owner.target must be a WebViewLoader. Otherwise every callback here throws ClassCastException.
   */
  @Override
  public void onWriteFinished(PageRange[] pages) {
    Log.e("onWriteFinished", "onWriteFinished call");
    PrintOwner owner = this.owner;
    qd callback = (qd) ((WebViewLoader) owner.target).exception;
    if (callback != null) {
      callback.e(true);
    }

    ((WebViewLoader) owner.target).context = null;
    ((WebViewLoader) owner.target).payload  = null;
    ((WebViewLoader) owner.target).file = null;
    ((WebViewLoader) owner.target).started = false;
    ((WebViewLoader) owner.target).webView = null;
  }

  @Override
  public void onWriteFailed(CharSequence error) {
    super.onWriteFailed(error);
    qd callback = (qd) ((WebViewLoader) owner.target).exception;
    if (callback != null) {
      callback.e(false);
    }

    ((WebViewLoader) owner.target).context = null;
    ((WebViewLoader) owner.target).payload  = null;
    ((WebViewLoader) owner.target).file = null;
    ((WebViewLoader) owner.target).started = false;
    ((WebViewLoader) owner.target).webView = null;
  }

  @Override
  public void onWriteCancelled() {
    super.onWriteCancelled();
    qd callback = (qd) ((WebViewLoader) owner.target).exception;
    if (callback != null) {
      callback.e(false);
    }

    ((WebViewLoader) owner.target).context = null;
    ((WebViewLoader) owner.target).payload  = null;
    ((WebViewLoader) owner.target).file = null;
    ((WebViewLoader) owner.target).started = false;
    ((WebViewLoader) owner.target).webView = null;
  }
}
