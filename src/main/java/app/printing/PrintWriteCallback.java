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

  /**
   * owner.target must be a WebViewLoader. Otherwise every callback here throws ClassCastException.
   */
  @Override
  public void onWriteFinished(PageRange[] pages) {
    Log.e("onWriteFinished", "onWriteFinished call");
    PrintOwner owner = this.owner;
    ReportShareCallback callback = ((WebViewLoader) owner.target).callback;
    if (callback != null) {
      callback.onWriteDone(true);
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
    ReportShareCallback callback = ((WebViewLoader) owner.target).callback;
    if (callback != null) {
      callback.onWriteDone(false);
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
    ReportShareCallback callback = ((WebViewLoader) owner.target).callback;
    if (callback != null) {
      callback.onWriteDone(false);
    }

    ((WebViewLoader) owner.target).context = null;
    ((WebViewLoader) owner.target).payload  = null;
    ((WebViewLoader) owner.target).file = null;
    ((WebViewLoader) owner.target).started = false;
    ((WebViewLoader) owner.target).webView = null;
  }
}
