/*
 * Builds each list row from AppState.items, showing the item's name in large bold text and, when
 * it has one, its extra text on a second line using HTML formatting. Both icons in the row are
 * tinted and tagged with the item object, so code holding an icon view can read the item from its
 * tag.
 */
package app.ads;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldatia.app.tictactoecalendar.R;

import java.util.List;

/**
 * HTML formatting used for list items
 */

public final class HtmlListAdapter extends ArrayAdapter {
    /**
     * The caller must assign this; getView applies it to every row.
     */
    public int textColor;
    /**
     * Rows are inflated with this field, not the context given to super, so it must be set before
     * the list is shown.
     */
    public Context context;

    public final View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null)
        	convertView = View.inflate(this.context, R.layout.item_html, (ViewGroup)null);
        // Rows read AppState.items rather than the list passed to the constructor, so each
        // position must be valid for AppState.items.
        final EncodedPair item = AppState.items.get(position);
    	// Assign data to text field
        final TextView text = (TextView)convertView.findViewById(R.id.labelTxt);
        String line1 = "<big><b>" + item.getName() + "</b></big>";
        // Example: name Gym and extra 7 pm give "<big><b>Gym</b></big><br>7 pm"; an empty extra
        // adds no line break.
        if (!item.getExtra().isEmpty()) line1 += ("<br>" + item.getExtra());
        text.setText(Html.fromHtml(line1));
        text.setTextColor(textColor);
        final ImageView chatIcon = (ImageView)convertView.findViewById(R.id.imgHtmlEditDoing);
        final ImageView pencilIcon = (ImageView)convertView.findViewById(R.id.imgHtmlConfirm);
        AppState.tintImages(chatIcon);
        chatIcon.setTag(item);
        AppState.tintImages(pencilIcon);
        pencilIcon.setTag(item);
        return convertView;
    }

    public HtmlListAdapter(final Context context, final int txt, final List list) {
    	super(context, txt, list);
    }
    
}
