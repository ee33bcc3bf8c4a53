/*
 * Shows a string array in a spinner, using the same text layout for the closed view and the
 * drop-down rows, with a fixed text size in pixels. getView and getDropDownView both go through
 * createItemView, so the two always look the same.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldatia.app.tictactoecalendar.R;

public final class StringSpinnerAdapter extends ArrayAdapter<String>
{
    public final int textSize;
    public final Activity activity;
    public final String[] items;
    public final int layoutId;

    public StringSpinnerAdapter(final Context context, final String[] objects, final int textSize)
    {
        super(context, R.layout.spinner_text_alert, objects);
        this.layoutId = R.layout.spinner_text_alert;
        this.items = objects;
        // The context must be an Activity, because its layout inflater creates the rows; any other
        // context throws ClassCastException here.
        this.activity = (Activity)context;
        this.textSize = textSize;

    }

    public final View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    public final View createItemView(final int position, View convertView, final ViewGroup parent)
    {
        if (convertView == null)
        {
            final LayoutInflater inflater = activity.getLayoutInflater();
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it to the parent; the layout's root must be a TextView.
            convertView = (TextView) inflater.inflate(layoutId, parent, false);
        }
        final TextView text = (TextView) convertView;
        text.setText(items[position]);
        // The size is in pixels, not sp, so the user's font scale setting does not change it.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return convertView;
    }
}
