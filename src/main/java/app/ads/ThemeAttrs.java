/*
 * Holds the themeColor and currentThemeName attribute ids in one static array.
 */
package app.ads;

import com.meldatia.app.tictactoecalendar.R;

public abstract class ThemeAttrs {
    public static final int[] themeAttrs = new int[]{
            R.attr.themeColor,
            R.attr.currentThemeName
    };
}
