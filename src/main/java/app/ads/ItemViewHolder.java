package app.ads;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Class with ListView's item objects
 * (icon, string, structure)
 */
public final class ItemViewHolder
{
    /**
     * Holds one row's views and is stored in the row's tag, so recycled rows skip the lookups.
     */
    public LinearLayout container;
    public TextView label;
    public ImageView icon;
}
