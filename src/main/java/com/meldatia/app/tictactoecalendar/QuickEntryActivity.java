/*
 * Shows one day's list of tracked activities, where tapping a row changes that activity's status
 * for the day and a long press edits a note for that day. showDay is the hub. It turns the chosen
 * day into a yyyyMMdd key, builds the list adapter from AppState.items with that key, and wires
 * the item, long-click and previous/next listeners to the same key and offset. Notes for every day
 * are kept in one preference string per activity, "COMMENT_" plus its id, with each day's note
 * tagged by its key. onCreate must assign listView before its first showDay call.
 */
package com.meldatia.app.tictactoecalendar;

import listeners.PrefsListener;

import app.ads.AppState;
import app.ads.BaseActivity;
import common.DayNavigateListener;
import app.ads.ContactDialogListener;
import common.NoteDialogListener;
import app.ads.TaskListAdapter;
import common.QuickItemClickListener;
import common.QuickItemLongClickListener;
import app.ads.EncodedPair;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ads.KeyboardCancelListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class QuickEntryActivity extends BaseActivity {

  public final QuickEntryActivity activity = this;
  /**
   * Produces the day keys that tag notes inside the stored comment string and that are handed to
   * the adapter and to the list listeners.
   */
  public final SimpleDateFormat dateKeyFormat = new SimpleDateFormat("yyyyMMdd");
  /**
   * Day offset from today used for the first screen, so the activity opens on today.
   */
  public static final int defaultOffset = 0;
  public ListView listView;

  public void imgCloseQuickClicked(View v) {
    onBackPressed();
  }

  public void imgHelpQuickClicked(View v) {
    new AlertDialog.Builder(activity)
        .setIcon(getTintedDrawable(R.drawable.ic_help))
        .setTitle("Quick Entry Help")
        .setMessage("Do you track multiple activities daily?\n\nChange the status of all your activites for a day in one go.\n\nTo change status, just tap the row for that activity.\n\nLong click the row if you need to edit the comment.\n\nUse the < > buttons to navigate to recent days.")
        .setPositiveButton("CLOSE", null)
        .show();
  }

  public void txtTodayQuickClicked(View v) {
    showDay(0);
  }

  /**
   * Returns to the main screen and finishes this activity, so it is not left on the back stack
   * behind it.
   */
  @Override
  public final void onBackPressed() {
    Intent intent = new Intent(activity, MainActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * Opens a dialog prefilled with any note already stored for this activity and day. This method
   * stores nothing itself, because the APPLY and DELETE listeners receive the full stored string
   * and the day key.
   */
  public final void editNote(final EncodedPair item, final String dateKey) {
    String id = String.valueOf(item.id);
    final String comment = prefs.getString("COMMENT_" + id, "");
    final String searchTag = "[" + dateKey;
    // The search string is "[" plus the key, so only the first tag for this day is found, and each
    // day's entry must open with that tag.
    final int txtStart = comment.indexOf(searchTag);
    // note text starts after "[yyyyMMdd " and ends at the closing bracket
    String existingComment = txtStart == -1 ? "" :
        comment.substring(txtStart + 10, comment.indexOf(']', txtStart));
    final EditText txtComment = new EditText(this);
    txtComment.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    // Notes are capped at 100 characters.
    txtComment.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
    txtComment.setText(existingComment);
    txtComment.setSelectAllOnFocus(true);
    final String id2 = String.valueOf(item.id);
    final String history = prefs.getString("COMMENT_" + id2, "");
    AlertDialog dialog = new AlertDialog.Builder(activity)
        .setTitle("Edit Day Note")
        .setMessage("Enter note for activity: " + item.getName())
        .setIcon(getTintedDrawable(R.drawable.ic_edit_note))
        .setPositiveButton("APPLY", new NoteDialogListener(this, txtComment, item, dateKey, history))
        .setNeutralButton("DELETE", new NoteDialogListener(this, history, dateKey, item, txtComment))
        .setNegativeButton("CANCEL", new ContactDialogListener(this, txtComment, 0))
        .setOnCancelListener(new KeyboardCancelListener(this, txtComment, 0))
        .create();
    final int p = dpToPx(16);
    dialog.setView(txtComment, p, p, p, p);
    dialog.show();
    // The keyboard opens at once so the user can type without first tapping the field.
    showKeyboard();
  }

  /**
   * pastDays is added to today's date. For example, -3 shows the day three days back and keys its
   * notes with that day's yyyyMMdd string.
   */
  public final void showDay(int pastDays) {
    Calendar day = Calendar.getInstance();
    day.add(Calendar.DAY_OF_MONTH, pastDays);
    Date date = day.getTime();
    SimpleDateFormat fmtFullDate = new SimpleDateFormat("EEE, d MMM yyyy");
    ((TextView) findViewById(R.id.txtTodayQuick)).setText(fmtFullDate.format(date));
    final String dateKey = dateKeyFormat.format(date);
    TaskListAdapter adapter = new TaskListAdapter(activity, R.layout.tasks, AppState.items);
    adapter.context = activity;
    adapter.prefs = prefs;
    adapter.listKey = dateKey;
    adapter.textColor = Color.parseColor(AppState.foregroundColor());
    // A new adapter is built on each call so the rows use the day key just computed.
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new QuickItemClickListener(this, dateKey, adapter));
    listView.setOnItemLongClickListener(new QuickItemLongClickListener(this, dateKey));

    // Both buttons receive the current offset, with 0 passed for the previous button and 1 for the
    // next button.
    findViewById(R.id.imgPrevQuick).setOnClickListener(new DayNavigateListener(this, pastDays, 0));
    findViewById(R.id.imgNextQuick).setOnClickListener(new DayNavigateListener(this, pastDays, 1));

    // Any exception from looking up or showing the ad container is swallowed, so the day list
    // still displays.
    try {
      findViewById(R.id.adContainer).setVisibility(View.VISIBLE);
    } catch (Exception e) {
      // don't do anything
    }
    setupAds();
  }

  /**
   * The tag holds comma-separated values with the row position first. For example, a tag starting
   * "3," clicks row 3, which runs the item-click listener set in showDay.
   */
  public void quickEditStatusClicked(View v) {
    int position = Integer.parseInt(v.getTag().toString().split(",")[0]);
    listView.performItemClick(v, position, position);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ReportActivity.loadTasks();

    // The theme is set before setContentView so it applies to the inflated layout.
    int appTheme = AppState.darkTheme ? R.style.AppThemeBlack : R.style.AppTheme;
    setTheme(appTheme);
    setContentView(R.layout.activity_quick_entry);
    (keepScreenView = findViewById(android.R.id.content)).setKeepScreenOn(true);
    run();

    int color = Color.parseColor(AppState.backgroundColor());
    (adContainer = (LinearLayout) findViewById(R.id.adContainer)).setBackgroundColor(color);
    registerPrefsListener(prefs, new PrefsListener(this, 5));
    // listView must be found before showDay, which sets its adapter and listeners.
    listView = (ListView) findViewById(R.id.lstQuick);
    showDay(defaultOffset);
  }
}
