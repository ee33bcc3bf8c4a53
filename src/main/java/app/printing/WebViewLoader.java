/*
 * Loads an HTML string into a new WebView on the main thread. load checks its inputs, stores them
 * in public fields, sets started and posts this runnable to the context's main looper. run then
 * creates and configures the WebView, installs a PrintOwner as its client and loads the stored
 * HTML.
 */
package app.printing;

import app.webclient.PrintOwner;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

public final class WebViewLoader implements Runnable {

  public static WebViewLoader instance;
  /**
   * The only constructor fixes kind at 0, so run always takes case 0.
   */
  public final int kind;
  public Context context;
  public String payload;
  public File file;
  public WebView webView;
  public ReportShareCallback callback;
  public boolean started;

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
    // A repeat call made while started is set returns before overwriting the stored inputs.
    if (started) {
      return;
    }
    this.context = context;
    this.payload = htmlString;
    this.file = file;
    started = true;
    // Posting to the main looper means the WebView is built on the main thread whatever thread
    // called load. A new Handler is made on each accepted call.
    new Handler(this.context.getMainLooper()).post(this);
  }

  // kind selects which task this runnable performs.
  @Override
  public void run() {
    switch (kind) {
      case 0: {
        // Each accepted load gets a fresh WebView, which stays in webView until something clears
        // it.
        WebView view = new WebView(context);
        webView = view;
        view.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setWebViewClient(new PrintOwner(this, 1));
        webView.loadDataWithBaseURL("", payload, "text/HTML", "UTF-8", "");
        return;
      }
    }
  }
}
