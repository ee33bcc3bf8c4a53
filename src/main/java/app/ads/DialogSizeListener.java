/*
 * Sizes the banner inside a dialog once it is shown, when the dialog view's width is known.
 */
package app.ads;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldatia.app.tictactoecalendar.MainActivity;

public final class DialogSizeListener implements DialogInterface.OnShowListener {

    private final MainActivity activity;
    private final View view;
    private final ImageView imageView;

    public DialogSizeListener(MainActivity activity, View view, ImageView imageView) {
        this.activity = activity;
        this.view = view;
        this.imageView = imageView;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        int measuredWidth = view.getWidth();
        // For example, a width of 640 gives margin 20, w 600 and h 600*309/528 = 351 by integer
        // division, keeping a 528:309 banner shape.
        int margin = measuredWidth / 32;
        int w = measuredWidth - (margin * 2);
        int h = (w * 309) / 528;
        activity.layoutBanner(imageView, w, h);
        ((LinearLayout) imageView.getParent()).setPadding(margin, margin, margin, margin);
    }
}
