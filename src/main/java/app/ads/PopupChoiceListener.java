/*
 * Handles choices from MainActivity popup menus, and mode decides which setting a choice changes.
 * The item's order is the stored value. Modes 0 and 1 and the default mode update report type,
 * period or task index on the activity, then save and redraw the reports. Mode 3 opens the
 * add-task dialog or switches the selected task. The method returns true when the choice matches
 * the current setting and in mode 3. It returns false after a report setting changed.
 */
package app.ads;

import android.view.MenuItem;

import com.meldatia.app.tictactoecalendar.MainActivity;

import android.widget.PopupMenu;

public final class PopupChoiceListener implements PopupMenu.OnMenuItemClickListener {
    public final int mode;
    public final MainActivity activity;

    public PopupChoiceListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.mode) {
            case 0:
                final int order = menuItem.getOrder();
                MainActivity settingsActivity = this.activity;
                // Picking the type already shown skips saving and redrawing.
                if (order == settingsActivity.reportType) return true;
                settingsActivity.reportType = menuItem.getOrder();
                settingsActivity.saveReportSettings();
                settingsActivity.showReports(false);
                return false;
            case 1:
                int order2 = menuItem.getOrder();
                MainActivity settingsActivity2 = this.activity;
                if (order2 != settingsActivity2.periodIndex) {
                    settingsActivity2.periodIndex = menuItem.getOrder();
                    // Maps the period index to the range argument: 0→0, 1→1, 2→3, 3→6, 4→12 and
                    // 5→-1. Any other index changes periodIndex without calling setReportRange.
                    switch (settingsActivity2.periodIndex) {
                        case 0:
                            settingsActivity2.setReportRange(0);
                            break;
                        case 1:
                            settingsActivity2.setReportRange(1);
                            break;
                        case 2:
                            settingsActivity2.setReportRange(3);
                            break;
                        case 3:
                            settingsActivity2.setReportRange(6);
                            break;
                        case 4:
                            settingsActivity2.setReportRange(12);
                            break;
                        case 5:
                            settingsActivity2.setReportRange(-1);
                            break;
                    }
                    settingsActivity2.saveReportSettings();
                    settingsActivity2.showReports(false);
                    return false;
                }
                return true;
            case 3:
                MainActivity mainActivity = this.activity;
                // Items in group 0 open the add-task dialog with empty fields. Any other item
                // selects a task.
                if (menuItem.getGroupId() == 0) {
                    mainActivity.showAddTaskDialog("", "");
                } else {
                    // getOrder() must be a valid index into AppState.items; the chosen index is kept in
                    // memory and saved as SELECTED_TASK.
                    BaseActivity.saveInt("SELECTED_TASK", AppState.selectedIndex = AppState.items.get(menuItem.getOrder()).id);
                    // After a task is selected, the calendar is refreshed and shown and today is
                    // reselected, all before the interstitial ad may show.
                    mainActivity.refreshCalendar(true);
                    mainActivity.showCalendar();
                    mainActivity.txtTodayClicked(null);
                    mainActivity.maybeShowInterstitialAd();
                }
                return true;
            default:
                int order3 = menuItem.getOrder();
                MainActivity settingsActivity3 = this.activity;
                // Choosing the current task index changes nothing.
                if (order3 == settingsActivity3.taskIndex) return true;
                settingsActivity3.taskIndex = menuItem.getOrder();
                settingsActivity3.saveReportSettings();
                settingsActivity3.showReports(false);
                return false;
        }
    }
}
