package app.printing;

import app.webclient.PrintOwner;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;

public final class WebViewLoader implements Runnable {

  public static WebViewLoader instance;
  public final int kind;
  public Object context;
  public Object payload;
  public Object file;
  public Object webView;
  public ReportShareCallback callback;
  public boolean started;

  /**
   * Only this constructor gives kind 0, the WebView task that load starts.
   */
  public WebViewLoader() {
    kind = 0;
  }

  /**
   * Both context and htmlString are required. Calls made while started is true are ignored until
   * the write ends, which clears it.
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
    }
  }
}
