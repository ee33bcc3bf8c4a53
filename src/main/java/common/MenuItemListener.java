package common;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.meldatia.app.tictactoecalendar.ReportActivity;

/**
 * Mode 0 picks the report type, mode 1 the period and any other mode the task, each by the item's
 * order. It returns true when the choice is unchanged.
 */
public final class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final ReportActivity activity;
    public final int mode;

    public MenuItemListener(ReportActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int order = menuItem.getOrder();
        switch (mode) {
            case 0:
                if (order == activity.reportType) return true;
                activity.reportType = order;
                break;
            case 1:
                if (order == activity.periodIndex) return true;
                activity.periodIndex = order;
                if (order < 6) activity.setPeriod(new int[]{0, 1, 3, 6, 12, -1}[order]);
                break;
            default:
                if (order == activity.taskIndex) return true;
                activity.taskIndex = order;
        }
        activity.saveSettings();
        activity.initViews();
        return false;
    }
}
