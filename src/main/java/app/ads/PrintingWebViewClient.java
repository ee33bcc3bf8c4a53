/*
 * Sends a WebView's page to the Android print service when the page finishes loading, using
 * printJobName as both the job name and the document name for the print adapter.
 * shouldOverrideUrlLoading returns false, so every link loads inside the WebView.
 */
package app.ads;

import android.print.PrintAttributes;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PrintingWebViewClient extends WebViewClient {
    public final BaseActivity activity;
    public final String printJobName;

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
        return false;
    }

    @Override
    public final void onPageFinished(final WebView webView, final String s) {
        final String printJobName = this.printJobName;
        final BaseActivity activity = this.activity;
        // Any exception thrown while getting the print service or starting the job is caught and
        // reported to the user through the activity.
        try {
            ((PrintManager)activity.getSystemService("print")).print(printJobName, webView.createPrintDocumentAdapter(printJobName), new PrintAttributes.Builder().build());
        }
        catch (Exception ex) {
            activity.showMessage("Unable to invoke Printer!");
        }
    }

    public PrintingWebViewClient(final BaseActivity activity, final String printJobName) {
        this.activity = activity;
        this.printJobName = printJobName;
    }
}
