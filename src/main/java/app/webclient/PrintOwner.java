/*
 * Turns a page loaded in a WebView into a PDF written to the loader's file. When loading finishes,
 * it takes the WebView's print adapter and lays it out for A4 at 600 dpi with no margins. Then,
 * inside the layout callback, it opens the file and writes every page through the adapter. Results
 * go to a PrintWriteCallback built on this client, and layout failures and any exception thrown
 * along the way are reported to that callback's onWriteFailed.
 */
package app.webclient;

import app.printing.PrintWriteCallback;
import app.printing.WebViewLoader;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PrintOwner extends WebViewClient {
    public final WebViewLoader target;

    public PrintOwner(WebViewLoader loader, int kind) {
        this.target = loader;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        final WebViewLoader loader = target;
        try {
            final PrintDocumentAdapter adapter = view.createPrintDocumentAdapter(loader.file.getName());
            PrintAttributes attributes = new PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                    .build();
            // The adapter is driven directly rather than by the print service, so there are no
            // previous attributes and no extras, both passed as null.
            adapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
                @Override
                public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                    try {
                        // MODE_TRUNCATE empties whatever an earlier write left in the file before
                        // the new PDF goes in.
                        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(loader.file,
                                ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
                        adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor, new CancellationSignal(),
                                new PrintWriteCallback(PrintOwner.this));
                    } catch (Exception e) {
                        new PrintWriteCallback(PrintOwner.this).onWriteFailed(e.getMessage());
                    }
                }

                @Override
                public void onLayoutFailed(CharSequence error) {
                    new PrintWriteCallback(PrintOwner.this).onWriteFailed(error);
                }
            }, null);
        } catch (Exception e) {
            new PrintWriteCallback(this).onWriteFailed(e.getMessage());
        }
    }
}
