/*
 * Holds app-wide theme flags and the shared item list as static state, and turns day state codes
 * into colors. statusDrawable, statusTextColor and getStateColorHex map the codes 2 to 6 to colors
 * that depend on darkTheme and, for state 2, on altPalette. Other codes get gray in statusDrawable
 * and the foreground color in getStateColorHex. The tint and menu helpers apply the foreground
 * color to views and popup menus. Every method reads the static flags when it is called, so
 * changing darkTheme or altPalette affects only drawables and colors built afterwards.
 */
package app.ads;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.meldatia.app.tictactoecalendar.R;

import java.util.ArrayList;

public abstract class AppState {
    /**
     * TaskListAdapter.getView reads this list by row position, so its order must match the order
     * of the adapter's own list.
     */
    public static final ArrayList<EncodedPair> items = new ArrayList<EncodedPair>();
    public static boolean darkTheme = false, fullscreen = true;
    public static int selectedIndex = 0;
    public static boolean altPalette = false;

    public static String backgroundColor() {
        return darkTheme ? "#222222" : "#FFFFFF";
    }

    public static LayerDrawable statusDrawable(Context context, int dayState, boolean isMonthCell, boolean hasComment) {
        Resources res = context.getResources();
        LayerDrawable base;
        if (hasComment) base = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.cell_with_comment);
        else base = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.cell);
        // mutate() gives this drawable its own state, so the color and stroke set below do not
        // change other drawables loaded from the same resource.
        base.mutate();
        // The layer with id cell_shape must be a GradientDrawable, or this cast throws
        // ClassCastException.
        GradientDrawable rect = (GradientDrawable) base.findDrawableByLayerId(R.id.cell_shape);
        int gray = 0xFFCCCCCC;
        int yellow = 0xFFFFFF00;
        int stateColor = gray;
        int bgColor = gray;
        int borderColor = yellow;
        // A dayState outside 2 to 6 keeps the gray default for both fill and state color.
        if (dayState == 2) {
            if (altPalette)
                stateColor = darkTheme ? 0xFF0033AA : 0xFF0066FF;
            else
                stateColor = darkTheme ? 0xFF4B8C19 : 0xFF00AA00;
        } else if (dayState == 4) {
            stateColor = darkTheme ? 0xFFB23619 : 0xFFAA0000;
        } else if (dayState == 3) {
            stateColor = darkTheme ? 0xFFCB6D19 : 0xFFFF6600;
        } else if (dayState == 5) {
            stateColor = darkTheme ? 0xFF444444 : 0xFFEBE7E2;
        } else if (dayState == 6) {
            stateColor = darkTheme ? 0xFFFFFF66 : 0xFFFFFF00;
        }
        // Month cells in the light theme are filled with a brighter variant of the state color
        if (isMonthCell && !darkTheme) {
            if (dayState == 2)
                bgColor = altPalette ? (darkTheme ? 0xFF0066FF : 0xFF0099FF) : (darkTheme ? 0xFF66AA33 : 0xFF00CC00);
            else if (dayState == 4)
                bgColor = darkTheme ? 0xFFFF6633 : 0xFFFF0000;
            else if (dayState == 3)
                bgColor = darkTheme ? 0xFFFF9933 : 0xFFFFAA00;
            else if (dayState == 5)
                bgColor = darkTheme ? 0xFF999999 : 0xFFFFFFFF;
            else if (dayState == 6)
                bgColor = darkTheme ? 0xFFFFFF66 : 0xFFFFFF00;
        } else bgColor = stateColor;
        // Month cells in the dark theme, and every non-month cell, are filled with stateColor
        // itself. For example, a light-theme month cell in state 4 is filled 0xFFFF0000, while its
        // border is built from 0xFFAA0000.
        rect.setColor(bgColor);
        // Month cells get a border. In the light theme it is the state color with its HSV value
        // scaled by 0.7, so 0xFFAA0000 becomes about 0xFF770000. In the dark theme it is the
        // yellow default. Other cells get stroke color 0, which is fully transparent.
        if (isMonthCell) {
            if (!darkTheme) {
                float[] hsv = new float[3];
                Color.colorToHSV(stateColor, hsv);
                hsv[2] *= 0.7f;
                borderColor = Color.HSVToColor(hsv);
            }
        } else borderColor = 0;
        rect.setStroke(res.getDimensionPixelSize(R.dimen.px1dp), borderColor);
        return base;
    }

    /**
     * State 6 always returns 0xFF4B3619. In the light theme, state 5 returns 0xFFAA0000 for month
     * text and 0xFF4B3619 otherwise. Every other case returns yellow when showMonthText is true,
     * and otherwise 0xFFDBD3B6 in the dark theme or white in the light theme.
     */
    public static int statusTextColor(int dayState, boolean showMonthText) {
        if (dayState == 6)
            return 0xFF4B3619;
        if (!darkTheme && dayState == 5)
            return (showMonthText) ? 0xFFAA0000 : 0xFF4B3619;
        return (darkTheme) ? ((!showMonthText) ? 0xFFDBD3B6 : 0xFFFFFF00) : ((!showMonthText) ? 0xFFFFFFFF : 0xFFFFFF00);
    }

    /**
     * Hex strings for HTML output such as ReportGenerator's. They are close to the statusDrawable
     * colors but not equal to them: for example, dark-theme state 2 is #4DC34D here and 0xFF4B8C19
     * there.
     */
    public static String getStateColorHex(int dayState) {
        if (dayState == 2)
            return (darkTheme) ? (altPalette ? "#00AAFF" : "#4DC34D") : (altPalette ? "#0066FF" : "#00AA00");
        if (dayState == 4)
            return (darkTheme) ? "#FF3333" : "#AA0000";
        if (dayState == 3)
            return (darkTheme) ? "#FFA500" : "#FF6600";
        if (dayState == 5)
            return (darkTheme) ? "#CCCCCC" : "#AAAAAA";
        return foregroundColor();
    }

    public static String foregroundColor() {
        return (darkTheme) ? "#DBD3B6" : "#444444";
    }

    /**
     * Uses the same colors as foregroundColor(), given as ints. SRC_ATOP recolors only the image's
     * non-transparent pixels, so the shape of each image is kept.
     */
    public static void tintImages(ImageView... imageViews) {
        int color = darkTheme ? 0xFFDBD3B6 : 0xFF444444;
        for (ImageView imageView : imageViews)
            imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public static void tintTexts(TextView... textViews) {
        int color = AppState.darkTheme ? 0xFFDBD3B6 : 0xFF444444;
        for (TextView textView : textViews)
            textView.setTextColor(color);
    }

    /**
     * Each icon is mutated before it is filtered, so drawables shared with other menus keep their
     * color. Each title is rebuilt from its current text, wrapped in a font color tag, and parsed
     * with Html.fromHtml.
     */
    public static void styleMenu(PopupMenu popup) {
        Menu menu = popup.getMenu();
        int c = AppState.darkTheme ? Color.WHITE : 0xff666666;
        String colorStr = (AppState.darkTheme) ? "#ffffff" : "#1f1f1f";

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable drawable = item.getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(new PorterDuffColorFilter(c, PorterDuff.Mode.SRC_ATOP));
            }
            item.setTitle(Html.fromHtml("<font color='" + colorStr + "'>" + item.getTitle() + "</font>"));
        }
    }
}
