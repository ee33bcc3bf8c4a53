/*
 * Handles clicks on popup menus; each item id is 1000 plus an index into ids, and the value found
 * there selects the action. Kind 0 is the sort submenu, which sets SORT_TYPE or opens a
 * drag-to-reorder dialog. Kind 4 is the tasks-screen menu, which builds the sort submenu with kind
 * 0. Any other kind is the calendar menu, which toggles settings, shows month notes or opens
 * reports, and then always saves the selected task and refreshes the calendar.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldatia.app.tictactoecalendar.DragLinearLayout;
import com.meldatia.app.tictactoecalendar.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

import drag.ViewSwapCallback;
import android.widget.PopupMenu;

public final class MenuItemHandler implements PopupMenu.OnMenuItemClickListener {
    public final int kind;
    public final MainActivity activity;
    public final int[] ids;

    /**
     * ids must line up with the menu items, so item 1000 + i maps to ids[i].
     */
    public MenuItemHandler(MainActivity mainActivity, int[] ids, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.ids = ids;
    }

    @Override // menu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                // For example, the second item added has id 1001 and selects ids[1].
                switch (this.ids[menuItem.getItemId() - 1000]) {
                    // The id paired with "Alphabetical" in the sort submenu; the list is reloaded
                    // and redrawn with the new sort type.
                    case 2131165436:
                        BaseActivity.saveString("SORT_TYPE", "ALPHA");
                        mainActivity.loadTasks();
                        mainActivity.showTasks();
                        break;
                    // The id paired with "Custom": a draggable list of all visible tasks opens,
                    // and order starts as the indices 0..n-1 in AppState.items order.
                    case 2131165437:
                        MainActivity dialogContext = mainActivity.activity;
                        ScrollView scrollView = (ScrollView) View.inflate(dialogContext, 2131427468, null);
                        scrollView.setBackgroundColor(Color.parseColor(AppState.backgroundColor()));
                        DragLinearLayout dragLinearLayout = (DragLinearLayout) scrollView.findViewById(2131230873);
                        dragLinearLayout.setContainerScrollView((ScrollView) scrollView.findViewById(2131231139));
                        ArrayList order = new ArrayList();
                        for (int i = 0; i < AppState.items.size(); i++) {
                            order.add(Integer.valueOf(i));
                            LinearLayout linearLayout = (LinearLayout) View.inflate(dialogContext, 2131427467, null);
                            TextView textView = (TextView) linearLayout.findViewById(2131231209);
                            EncodedPair encodedPair = AppState.items.get(i);
                            // Each row shows the task name in bold with its extra text in small
                            // print below.
                            textView.setText(Html.fromHtml("<b>" + encodedPair.getName() + "</b><br><small>" + encodedPair.getExtra() + "</small>"));
                            AppState.tintTexts(textView);
                            ImageView imageView = (ImageView) linearLayout.findViewById(2131230930);
                            AppState.tintImages(imageView);
                            linearLayout.setBackgroundColor(Color.parseColor(AppState.backgroundColor()));
                            dragLinearLayout.addView(linearLayout);
                            // The drag handle must exist, and the row must already be a child of
                            // the drag layout, which addView above ensures; the settle animator is
                            // keyed by the row's child index.
                            if (imageView == null) {
                                throw new IllegalArgumentException("Draggable children and their drag handles must not be null.");
                            } else if (dragLinearLayout == linearLayout.getParent()) {
                                imageView.setOnTouchListener(new DragStartTouchListener(dragLinearLayout, linearLayout));
                                dragLinearLayout.childAnimators.put(dragLinearLayout.indexOfChild(linearLayout), new SettleAnimatorHolder());
                            } else {
                                Log.e("DragLinearLayout", linearLayout + " is not a child, cannot make draggable.");
                            }
                        }
                        // The swap callback and the APPLY listener share the same order list, so
                        // drags change what SortDialogListener kind 0 saves.
                        dragLinearLayout.setOnViewSwapListener(new ViewSwapCallback(mainActivity, 5, order));
                        new AlertDialog.Builder(dialogContext).setIcon(2131165435).setTitle("Sort Tasks").setView(scrollView).setPositiveButton("APPLY", new SortDialogListener(mainActivity, order, 0)).setNegativeButton("CANCEL", (DialogInterface.OnClickListener) null).show();
                        break;
                    // The id paired with "By Time".
                    case 2131165438:
                        BaseActivity.saveString("SORT_TYPE", "TIME");
                        mainActivity.loadTasks();
                        mainActivity.showTasks();
                        break;
                }
                return true;
            case 4:
                MainActivity tasksActivity = this.activity;
                switch (this.ids[menuItem.getItemId() - 1000]) {
                    case 2131165377:
                        // Opens the add-task dialog with empty name and description.
                        tasksActivity.showAddTaskDialog("", "");
                        break;
                    case 2131165435:
                        PopupMenu sortPopup = new PopupMenu(tasksActivity.activity, tasksActivity.findViewById(2131230957));
                        CharSequence[] sortTitles = {"Alphabetical", "Custom", "By Time"};
                        int[] sortIds = {2131165436, 2131165437, 2131165438};
                        // Items are added in the same order as sortTitles and sortIds, so item
                        // 1000 + i maps back to sortIds[i] in the kind 0 handler.
                        for (int i = 0; i < 3; i++) {
                            sortPopup.getMenu().add(0, i + 1000, 100, sortTitles[i]).setIcon(tasksActivity.getTintedDrawable(sortIds[i]));
                        }
                        sortPopup.setOnMenuItemClickListener(new MenuItemHandler(tasksActivity, sortIds, 0));
                        sortPopup.setForceShowIcon(true);
                        sortPopup.show();
                        break;
                    case 2131165443:
                        tasksActivity.showHiddenTasksDialog();
                        break;
                    case 2131165407:
                        tasksActivity.showTasksHelp();
                        break;
                }
                return true;
            default:
                MainActivity menuActivity = this.activity;
                mainActivity = this.activity;
                switch (this.ids[menuItem.getItemId() - 1000]) {
                    // Pro users get a single-choice list of start pages, preselected at the stored
                    // START_PAGE (default MENU); when no screen name matches, the index stays -1
                    // and nothing is checked. Others get an upgrade prompt.
                    case 2131165382: {
                        int year = MainActivity.currentYear;
                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity.activity);
                        builder.setIcon(mainActivity.getTintedDrawable(2131165382));
                        if (mainActivity.isPro) {
                            String startPage = "MENU";
                            if (mainActivity.isPro) {
                                startPage = BaseActivity.prefs.getString("START_PAGE", "MENU");
                            }
                            mainActivity.selectedIndex = -1;
                            for (int i = 0; i < mainActivity.screenNames.length; i++) {
                                if (startPage.equals(mainActivity.screenNames[i])) {
                                    mainActivity.selectedIndex = i;
                                    break;
                                }
                            }
                            builder.setTitle("Set Start Page");
                            int checked = mainActivity.selectedIndex;
                            DialogActionListener dialogActionListener = new DialogActionListener(mainActivity, 3);
                            builder.setSingleChoiceItems(mainActivity.screenTitles, checked, dialogActionListener);
                            builder.setPositiveButton("APPLY", new DialogActionListener(mainActivity, 4));
                            builder.setNeutralButton("CLOSE", (DialogInterface.OnClickListener) null);
                        } else {
                            builder.setTitle("Set Start Page (Pro)");
                            builder.setMessage("This is Pro feature that allows you to open the app directly in Calendar View, Day View etc.\n\nTo enable this feature, please upgrade to the Pro version.");
                            builder.setPositiveButton("UPGRADE", new DialogActionListener(mainActivity, 5));
                            builder.setNeutralButton("CLOSE", (DialogInterface.OnClickListener) null);
                        }
                        builder.show();
                        break;
                    }
                    case 2131165399: {
                        // The stored value is the opposite of the current one, and the message follows the same flag.
                        boolean mondayWeek = !BaseActivity.prefs.getBoolean("MONDAY_WEEK", false);
                        int year = MainActivity.currentYear;
                        BaseActivity.saveBoolean("MONDAY_WEEK", mondayWeek);
                        if (!mondayWeek) {
                            mainActivity.showMessage("Week start set as Sunday");
                        } else {
                            mainActivity.showMessage("Week start set as Monday");
                        }
                        break;
                    }
                    // Saves the inverse of AppState.altPalette and recreates the activity; unlike
                    // the fullscreen toggle, AppState is not changed here.
                    case 2131165405: {
                        BaseActivity.saveBoolean("IS_COLOR_BLIND", !AppState.altPalette);
                        mainActivity.recreate();
                        break;
                    }
                    case 2131165441: {
                        // Same pattern for the dark theme: the inverse of AppState.darkTheme is
                        // saved before recreating.
                        BaseActivity.saveBoolean("IS_DARK", !AppState.darkTheme);
                        mainActivity.recreate();
                        break;
                    }
                    case 2131165406: {
                        // Flips AppState.fullscreen and stores the new value as IS_FULLSCREEN.
                        boolean fullscreen = !AppState.fullscreen;
                        AppState.fullscreen = fullscreen;
                        BaseActivity.saveBoolean("IS_FULLSCREEN", fullscreen);
                        mainActivity.recreate();
                        break;
                    }
                    case 2131165404:
                        menuActivity.imgEditClicked(null);
                        break;
                    case 2131165407:
                        menuActivity.showCalendarHelp();
                        break;
                    // Dates are eight-digit integers, so yearMonth followed by "01", plus 30,
                    // gives the key ending in 31, which covers every day of the month for
                    // getTaskComments.
                    case 2131165424:
                        int year = MainActivity.currentYear;
                        int month = MainActivity.currentMonth + 1;
                        String yearMonth = year + MainActivity.padTwoDigits(month);
                        int taskIndex = AppState.selectedIndex;
                        int firstDay = Integer.parseInt(yearMonth + "01");
                        ArrayList notes = MainActivity.getTaskComments(taskIndex, firstDay, firstDay + 30, "");
                        // The two characters after the year give the month number, which indexes
                        // the abbreviations from zero.
                        int monthNumber = Integer.parseInt(yearMonth.substring(4));
                        String monthName = menuActivity.monthAbbreviations[monthNumber - 1];
                        String yearText = yearMonth.substring(0, 4);
                        AlertDialog.Builder builder = new AlertDialog.Builder(menuActivity.activity);
                        builder.setIcon(menuActivity.getTintedDrawable(2131165424));
                        builder.setTitle("Notes for " + monthName + " " + yearText);
                        if (notes.isEmpty()) {
                            builder.setMessage("No day notes logged.\n\nUse the yellow C button to add notes.");
                        } else {
                            StringBuilder message = new StringBuilder();
                            Iterator it = notes.iterator();
                            while (it.hasNext()) {
                                DayInfo dayInfo = (DayInfo) it.next();
                                // Characters from index 6 of the eight-digit date are the day,
                                // shown after the month abbreviation.
                                message.append("<b>" + monthName + " " + dayInfo.date.substring(6) + "</b><br>");
                                message.append("<i>" + dayInfo.subtitle + "</i><br><br>");
                            }
                            builder.setMessage(Html.fromHtml(message.toString()));
                        }
                        builder.setPositiveButton("CLOSE", (DialogInterface.OnClickListener) null);
                        builder.show();
                        break;
                    case 2131165429:
                        // The current previous screen is remembered as where reports return to,
                        // and previousScreen is then set to CALENDAR before reports open.
                        menuActivity.reportReturnScreen = menuActivity.previousScreen;
                        menuActivity.previousScreen = "CALENDAR";
                        menuActivity.showReports(true);
                        menuActivity.maybeShowInterstitialAd();
                        break;
                }
                // Runs after every item in this kind, even one that matches no case, so the
                // selection is saved and the calendar redrawn each time.
                BaseActivity.saveInt("SELECTED_TASK", AppState.selectedIndex);
                menuActivity.refreshCalendar(true);
                return true;
        }
    }
}
