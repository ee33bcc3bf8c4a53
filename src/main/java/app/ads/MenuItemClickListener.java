/*
 * Handles taps in the main menu list by looking up the id at the tapped position in itemIds and
 * routing to the matching screen or dialog. Screen entries switch views and call
 * maybeShowInterstitialAd when backKeyExits is false. The settings entry builds a popup menu whose
 * taps go to MenuItemHandler, and the backup and feedback entries open dialogs whose buttons are
 * BackupDialogListener instances. Ids not listed do nothing.
 */
package app.ads;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import android.widget.PopupMenu;
import com.meldatia.app.tictactoecalendar.MainActivity;

import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final int[] itemIds;
    public final MainActivity activity;

    public MenuItemClickListener(MainActivity activity, int[] itemIds) {
        this.activity = activity;
        this.itemIds = itemIds;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        MainActivity mainActivity = activity;

        // itemIds must follow the list's order and length, or a tap runs the wrong action or
        // throws ArrayIndexOutOfBoundsException.
        int itemId = itemIds[position];
        switch (itemId) {
            case 2131165400:
            case 2131165401:
            case 2131165402:
            case 2131165403:
                // Four ids lead to the day screen, as the next four lead to the calendar.
                mainActivity.showDay();
                if (!mainActivity.backKeyExits) {
                    mainActivity.maybeShowInterstitialAd();
                }
                return;
            case 2131165384:
            case 2131165385:
            case 2131165386:
            case 2131165387:
                mainActivity.showCalendar();
                if (!mainActivity.backKeyExits) {
                    mainActivity.maybeShowInterstitialAd();
                }
                return;
            case 2131165440:
                mainActivity.showTasks();
                if (!mainActivity.backKeyExits) {
                    mainActivity.maybeShowInterstitialAd();
                }
                return;
            case 2131165428: {
                // Both screen markers are set to "MENU" before showReports(false) runs, so the
                // report screen finds them already set.
                mainActivity.previousScreen = "MENU";
                mainActivity.reportReturnScreen = "MENU";
                mainActivity.showReports(false);
                if (!mainActivity.backKeyExits) {
                    mainActivity.maybeShowInterstitialAd();
                }
                return;
            }
            case 2131165433: {
                ArrayList arrayList = AppState.items;
                PopupMenu themePopup = new PopupMenu(mainActivity.activity, v);
                // Read here for the checkbox; the handler reads it again when the item is tapped.
                boolean mondayStarts = BaseActivity.prefs.getBoolean("MONDAY_WEEK", false);
                // Only the last entry is placed in group 1; the first four share group 0.
                int[] menuGroupIds = {0, 0, 0, 0, 1};
                CharSequence[] titles = {"Monday Week", "Dark / Night Mode",
                        "Color Blind", "Fullscreen",
                        "Start Page" + (mainActivity.isPro ? "" : " Pro")};
                int[] iconResIds = {2131165399, 2131165441,
                        2131165405, 2131165406,
                        2131165382};

                Menu menuBuilder = themePopup.getMenu();
                for (int j = 0; j < 5; j++) {
                    // Item ids run from 1000 to 1004 by position, all with the same order value
                    // 100.
                    MenuItem menuItem = menuBuilder.add(menuGroupIds[j], j + 1000, 100, titles[j]);
                    int iconId = iconResIds[j];
                    // Toggle entries show a checked or unchecked box, the last entry its own icon
                    if (iconId == 2131165399) {
                        // Two shared drawables stand for checked and unchecked; the choice follows
                        // the MONDAY_WEEK value read above or the matching AppState flag.
                        menuItem.setIcon(mainActivity.getTintedDrawable(mondayStarts ? 2131165394 : 2131165442));
                    } else if (iconId == 2131165441) {
                        menuItem.setIcon(mainActivity.getTintedDrawable(AppState.darkTheme ? 2131165394 : 2131165442));
                    } else if (iconId == 2131165405) {
                        menuItem.setIcon(mainActivity.getTintedDrawable(AppState.altPalette ? 2131165394 : 2131165442));
                    } else if (iconId == 2131165406) {
                        menuItem.setIcon(mainActivity.getTintedDrawable(AppState.fullscreen ? 2131165394 : 2131165442));
                    } else {
                        menuItem.setIcon(mainActivity.getTintedDrawable(iconId));
                    }
                }

                // The handler gets the same icon array that was used to build the items.
                themePopup.setOnMenuItemClickListener(new MenuItemHandler(mainActivity, iconResIds, 1));

                // PopupMenu hides item icons unless forced; setForceShowIcon needs Android API
                // level 29 or later.
                themePopup.setForceShowIcon(true);
                themePopup.show();
                return;
            }
            case 2131165409:
                mainActivity.showHowToUse(false);
                return;
            case 2131165381:
                // BACKUP runs BackupDialogListener mode 2, which builds the backup text and mails
                // it; RESTORE runs mode 1, which reads a backup from the clipboard.
                new AlertDialog.Builder(mainActivity.activity).
                        setIcon(mainActivity.getTintedDrawable(2131165381)).
                        setTitle("Backup / Restore").setMessage("This feature allows you to backup all the activities and calendar entries to a mail.\n\nUse it to restore the data later to the same or another device.\n\nChoose an action.").
                        setPositiveButton("BACKUP", new BackupDialogListener(mainActivity, 2)).
                        setNegativeButton("RESTORE", new BackupDialogListener(mainActivity, 1)).
                        setNeutralButton("CANCEL", null).show();
                return;
            case 2131165416:
                // RATE uses mode 4 to open the store listing, MAIL uses mode 3 to start a support
                // mail; the title text appends " Pro" for the pro build.
                new AlertDialog.Builder(mainActivity.activity).setIcon(mainActivity.getTintedDrawable(2131165416)).
                        setTitle("Feedback").setMessage("Hope you are enjoying " + mainActivity.getString(2131755039) + (mainActivity.isPro ? " Pro" : "") + ".\n\nIf you liked it please consider giving a 5-star rating on Google Play Store.\n\nIn case of any concerns or if you have any suggestions for improvement, please mail us.").
                        setPositiveButton("RATE", new BackupDialogListener(mainActivity, 4)).setNeutralButton("MAIL", new BackupDialogListener(mainActivity, 3)).
                        setNegativeButton("CLOSE", null).show();
                return;
            case 2131165434:
                // This id hands control to onDialogConfirm with no dialog built here.
                mainActivity.onDialogConfirm();
                return;
            default:
        }
    }
}
