/*
 * Fills compact list rows with a label from labels and, when icons is set, a matching icon, using
 * the view-holder pattern. The first time a row view is created it is inflated, sized from
 * iconSize and fontSize, styled and given an ItemViewHolder as its tag; recycled views reuse that
 * holder and only get new text and a new icon. labels, icons, context, fontSize and iconSize are
 * public fields the caller sets after construction; the array passed to the constructor only goes
 * to ArrayAdapter.
 */
package app.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.meldatia.app.tictactoecalendar.R;

/**
 * Helper for filling item objects with data
 * (icon, title, structure style)
 */
public final class IconTextAdapter extends ArrayAdapter {
    public int fontSize;
    public int iconSize;
    /**
     * When this is null, every row hides its icon.
     */
    public int[] icons = null;
    public Context context;
    public String[] labels;

    private static final int rid = R.drawable.selector_left_list;

    @Override
    public final View getView(final int position, View view, final ViewGroup parent) {
        ItemViewHolder vh;
        if (view == null) {
            // create individual object
            vh = new ItemViewHolder();
            view = View.inflate(this.context, R.layout.list_item_small, null);
            // initialize
            vh.icon = view.findViewById(R.id.iconImg);
            vh.label = view.findViewById(R.id.labelTxt);
            vh.container = view.findViewById(R.id.container);
            // fontSize is applied in raw pixels, not scaled pixels.
            vh.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            AppState.tintTexts(vh.label);
            // Set item icon/label and initial styling
            // Setting paddings - ICON NODES
            int iPad = (iconSize / 8);
            // Example: iconSize 64 gives a left label padding and a row padding of 8, and a
            // container padding of 16.
            int iSpa = (iconSize / 4);
            vh.label.setPadding(iPad, 0, 0, 0);
            // Manipulating icon layout parameters
            View [] ns = new View[] { vh.icon };
            for (View v : ns) {
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                // When iconSize is 0 or negative, the icon keeps the size set in the layout file.
                if (iconSize > 0) lp.width = iconSize;
                if (iconSize > 0) lp.height = iconSize;
                v.setLayoutParams(lp);
            }
            // Full Icon container sizing - ALL PARTS
            vh.container.setPadding(iSpa, iSpa, iSpa, iSpa);
            view.setPadding(iPad, iPad, iPad, iPad);
            View ll = (View) vh.label.getParent();
            ll.setBackgroundResource(rid);
            // The colour of the background filter depends on AppState.darkTheme.
            int clr = AppState.darkTheme ? -2370634 : Color.DKGRAY;
            Drawable mDrawable = ll.getBackground();
            // Only gradient and nine-patch backgrounds get the filter; mutate() gives this row its
            // own drawable state, so the filter does not reach other views that use the same
            // resource.
            if (mDrawable instanceof GradientDrawable) {
                ((GradientDrawable) ll.getBackground().mutate()).setColorFilter(clr, PorterDuff.Mode.SRC_ATOP);
            } else if (mDrawable instanceof NinePatchDrawable) {
                ((NinePatchDrawable) ll.getBackground().mutate()).setColorFilter(clr, PorterDuff.Mode.SRC_ATOP);
            }
            // Storing the holder as the tag lets the else branch skip all of this setup for
            // recycled views.
            view.setTag(vh);
        } else {
            vh = (ItemViewHolder) view.getTag();
        }
        // Get TextView and set text
        String c = labels[position];
        vh.label.setText(c);
        // Get icon by ID and check if tinting is needed
        if (this.icons != null) {
            vh.icon.setImageResource(this.icons[position]);
            // The first two rows keep their own icon colours; only rows from position 2 on are
            // tinted.
            if (position > 1) AppState.tintImages(vh.icon);
            vh.icon.setVisibility(View.VISIBLE);
        } else {
            vh.icon.setVisibility(View.GONE);
        }
        return view;

    }

    public IconTextAdapter(final Context ctx, final int txt, final Object[] items) {
        super(ctx, txt, items);
    }

}
