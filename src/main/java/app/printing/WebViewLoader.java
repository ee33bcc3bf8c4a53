package app.printing;

import app.webclient.PrintOwner;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.gG;
import com.google.android.gms.internal.ads.gI;
import com.google.android.gms.internal.ads.mI;
import com.google.android.gms.internal.ads.ok;
import com.google.android.gms.internal.ads.pI;
import com.google.android.gms.internal.ads.tI;
import com.google.android.gms.internal.ads.yG;

import java.io.File;
import java.io.IOException;

public final class WebViewLoader implements Runnable {

  public static WebViewLoader instance;
  public final int kind;
  public Object context;
  public Object payload;
  public Object file;
  public Object webView;
  public Object exception;
  public boolean started;

  /**
   * Only this constructor gives kind 0, the WebView task that load starts.
   */
  public WebViewLoader() {
    kind = 0;
  }

  /**
   * Both context and htmlString are required. Calls made while started is true are ignored until
   * onWriteFinished clears it.
   */
  public void load(Context context, String htmlString, File file) {
    if (context == null) {
      throw new IllegalArgumentException("context can't be null");
    }
    if (htmlString == null) {
      throw new IllegalArgumentException("htmlString can't be null");
    }
    if (started) {
      return;
    }
    this.context = context;
    this.payload = htmlString;
    this.file = file;
    started = true;
    // The WebView must be created on the main thread, so run is posted to the main looper instead
    // of called here.
    new Handler(((Context) this.context).getMainLooper()).post(this);
  }

  // kind selects which task this runnable performs.
  @Override
  public void run() {
    switch (kind) {
      case 0: {
        WebView view = new WebView((Context) context);
        webView = view;
        view.getSettings().setAllowFileAccess(true);
        ((WebView) webView).getSettings().setDomStorageEnabled(true);
        ((WebView) webView).getSettings().setLoadsImagesAutomatically(true);
        ((WebView) webView).getSettings().setMixedContentMode(0);
        ((WebView) webView).setWebViewClient(new PrintOwner(this, 1));
        ((WebView) webView).loadDataWithBaseURL("", (String) payload, "text/HTML", "UTF-8", "");
        return;
      }
      case 1: {
        // Fields hold values of other types for this kind. Each cast must match what the
        // seven-argument constructor stored.
        yG receiver = (yG) ((gG) ((ok) context).m).i;
        Pair pair = (Pair) payload;
        // pair.first must be a non-null Integer, or unboxing throws.
        int index = (Integer) pair.first;
        pI second = (pI) pair.second;
        IOException error = (IOException) exception;
        boolean flag = started;
        receiver.p(index, second, (gI) file, (mI) webView, error, flag);
        return;
      }
      default: {
        pI first = (pI) ((ok) context).l;
        boolean flag = started;
        ((tI) payload).p(0, first, (gI) file, (mI) webView, (IOException) exception, flag);
        return;
      }
    }
  }

  /**
   * Reuses the generic fields to carry these values. run casts them back according to kind.
   */
  public WebViewLoader(Object source, Object data, gI eventInfo, mI mediaInfo, IOException error,
                       boolean flag, int kind) {
    this.kind = kind;
    this.context = source;
    this.payload = data;
    this.file = eventInfo;
    this.webView = mediaInfo;
    this.exception = error;
    this.started = flag;
  }
}
