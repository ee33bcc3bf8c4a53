/*
 * Tracks daily statuses and notes for user tasks on a month calendar, a per-day task list and HTML
 * reports. Marks are kept in preference strings: "TASK_<id>" holds [yyyyMMdd] for yes, {yyyyMMdd}
 * for no and (yyyyMMdd) for partial, and "COMMENT_<id>" holds bracketed notes. onCreate builds the
 * 42-cell grid, spinners, summary buttons, consent, billing and a clock timer, and calls loadTasks
 * before refreshCalendar because both the grid and the task label read AppState.items. Each show
 * method swaps the visible panel through showPanel and records currentScreen and previousScreen,
 * which onBackPressed follows to go back or to exit. buildReportBody assembles report HTML that
 * buildReportPage wraps for display, printing or sharing.
 */
package com.meldatia.app.tictactoecalendar;

import runnables.FocusRunnable;

import adsetup.RequestOptions;

import app.ads.WeekSummary;
import core.ConsentFailureListener;
import app.ads.TaskComparator;
import app.ads.DialogActionListener;
import app.ads.MenuItemClickListener;
import app.ads.UiTaskRunnable;
import app.ads.TaskSelectListener;
import app.ads.DayActionClickListener;
import app.ads.DeleteNotesListener;
import app.ads.BackupDialogListener;
import app.ads.KeyboardCancelListener;
import app.ads.ContactDialogListener;
import app.ads.DialogClickListener;
import app.ads.MenuItemHandler;
import app.ads.SortDialogListener;
import app.ads.ClockUpdateTask;
import app.ads.CalendarGestureListener;
import app.ads.TaskDialogClickListener;
import core.EditTaskListener;
import app.ads.MultiChoiceSelectionListener;
import app.ads.RemoteConfigThread;
import app.ads.DialogSizeListener;
import app.ads.AdInfo;
import app.ads.ButtonClickListener;
import app.ads.BackupCodec;
import app.ads.ClickHandler;
import app.ads.TaskItemClickListener;
import app.ads.DayInfo;
import app.ads.HideImageListener;
import app.ads.DayRecord;
import app.ads.TextDialogListener;
import app.ads.ConsumeTouchListener;
import app.ads.PopupChoiceListener;
import app.ads.PrintingWebViewClient;
import app.ads.SpinnerSelectionListener;
import app.ads.TouchDispatchListener;
import app.ads.ViewSortComparator;
import app.ads.IconTextAdapter;
import app.ads.MonthSummary;
import app.ads.StringSpinnerAdapter;
import app.ads.HtmlListAdapter;
import app.ads.AppState;
import core.ConsentCallback;
import app.ads.BaseActivity;
import app.ads.TaskListAdapter;
import app.ads.BillingHandler;
import app.ads.ReportGenerator;
import app.ads.InterstitialAdLoader;
import app.ads.EncodedPair;
import app.ads.PremiumActivity;
import core.TaskSummary;
import core.MonthDays;
import core.CsvRow;

import consenttask.ConsentUpdateTask;

import adrequest.AdLoadRequest;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.MonthDisplayHelper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import strings.StringUtils;

import android.widget.PopupMenu;

import androidx.core.content.ContextCompat;

import interstitial.InterstitialLoader;

import app.printing.ReportShareCallback;
import app.printing.WebViewLoader;

import consentsettings.ConsentParams;

import consent.ConsentHost;
import consent.ConsentState;
import consent.ConsentSupplier;

import billing.AltBillingConnection;
import billing.BillingClientBuilder;
import billing.BillingConnection;
import billing.PurchasesListener;

import purchases.PendingPurchaseOptions;

import review.ReviewRequest;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.Executor;

/**
 * Main screen activity; prefs, isPro, the ad and billing fields and helpers such as saveInt,
 * saveString, saveBoolean and showMessage are inherited from BaseActivity or its ancestors rather
 * than defined here.
 */
public class MainActivity extends BaseActivity {

    //region State views
    public static int currentYear;
    /**
     * Shown month as a zero-based Calendar.MONTH value (0 is January), paired with currentYear;
     * the arrow buttons and txtTodayClicked change them, and refreshCalendar and getCellDateKey
     * read them.
     */
    public static int currentMonth;
    /**
     * Holds every task, hidden or not; AppState.items holds only the visible ones.
     */
    public static final ArrayList allTasks = new ArrayList<>();
    /**
     * Tasks whose id appears as "[id]" in the HIDDEN_TASKS preference; loadTasks rebuilds it and
     * showHiddenTasksDialog lists it.
     */
    public static final ArrayList hiddenTasks = new ArrayList<>();
    /**
     * Day of month taken at startup, used for the header label, the New Year window and the bold,
     * underlined today cell.
     */
    public int todayDay;
    /**
     * HTML body that showReports builds through buildReportBody; buildReportPage reuses it for the
     * on-screen page and builds a fresh one when exporting in dark theme.
     */
    public StringBuilder reportText;
    public String titleHtml;
    /**
     * Drives the clock label from onCreate; onDestroy cancels it and sets it to null, so the task
     * stops with the activity.
     */
    public Timer refreshTimer;
    /**
     * Image for the exit dialog opened by onBackPressed: its bitmap when one is set, otherwise the
     * drawable resource held in kind.
     */
    public AdInfo exitBanner;
    public View headerPanel;
    public View calendarPanel;
    public View monthGridPanel;
    public View menuPanel;
    public View tasksPanel;
    public View bottomPanel;
    public View dayPanel;
    /**
     * Snapshot overlays: cycleTask and the month buttons draw the old panel into these, show them
     * over the new content and slide them away with slideView.
     */
    public ImageView taskSwipeImage;
    public ImageView monthSwipeImage;
    public ListView dayListView;
    public ListView taskListView;
    public GridView menuGrid;
    public TextView titleText;
    /**
     * Whether SELECTED_TASK existed when onCreate started; false marks a first launch and allows
     * the intro help dialog.
     */
    public boolean hasSavedSelection;
    /**
     * The five summary buttons in statusLabels order: yes, part, no, blank, notes.
     */
    public ArrayList summaryViews;
    /**
     * Last non-empty note that btnNoteClicked found while walking the sorted selection, kept for
     * the note dialog listeners.
     */
    public String lastNoteText;
    /**
     * Date keys the note listeners act on: only the days with notes after btnNoteClicked, or every
     * selected day after showDayNoteDialog.
     */
    public ArrayList noteDates;
    /**
     * Cell width, screenWidth / 7, so seven columns fill the screen width.
     */
    public int dayCellSize;
    /**
     * Cell height derived from the free screen height and kept between 7/10 of dayCellSize and
     * dayCellSize.
     */
    public int dayCellHeight;
    /**
     * Status code whose button gets a check mark in updateStatusButtons.
     */
    public int checkedStatus;
    public View reportPanel;
    public WebView reportWebView;
    /**
     * Folder under getFilesDir() for HTML report files; onCreate empties it on each launch.
     */
    public File reportsDir;
    /**
     * Its tag holds the range start as yyyyMMdd, or "" for an open start; buildReportBody parses
     * the tag, never the displayed text.
     */
    public TextView fromDateView;
    /**
     * Year labels from 2010 up to maxYear - 1, each with a leading space, so a year sits at
     * position year - 2010.
     */
    public String[] yearStrings;
    /**
     * Same tag rule as fromDateView, for the range end; "" leaves the end open.
     */
    public TextView toDateView;
    /**
     * Exclusive upper year bound, thisYear + 10; imgNextClicked stops before reaching it.
     */
    public int maxYear;
    /**
     * Cell id of the month's first day, offset + 1; with an offset of 3, day 1 sits in cell 4.
     */
    public int firstDayOffset;
    public TextView reportTypeView;
    /**
     * Cell id of the month's last day, days plus offset; an offset of 3 with 30 days gives 33.
     */
    public int lastCellIndex;
    public TextView periodView;
    public Spinner monthSpinner;
    public TextView taskView;
    public Spinner yearSpinner;
    /**
     * Index into reportTypeNames and the branch buildReportBody takes.
     */
    public int reportType;
    public TextView selectedTaskLabel;
    /**
     * Index into periodNames; showReports turns it into a date range.
     */
    public int periodIndex;
    public TextView monthLabel;
    /**
     * Position of the report task in AppState.items, not its id; saveReportSettings stores the id
     * instead.
     */
    public int taskIndex;
    /**
     * Today's year and zero-based month, fixed in onCreate; txtTodayClicked returns the calendar
     * to them.
     */
    public int thisYear;
    public int thisMonth;
    //endregion

    //region Constants
    public final MainActivity activity = this;
    public int noSelection = -1;
    /**
     * Weekday headers; refreshCalendar uses mondayFirstDays when MONDAY_WEEK is set, matching the
     * week start it gives MonthDisplayHelper.
     */
    public final String[] sundayFirstDays = {"Su", "Mo", "Tu", "We",
            "Th", "Fr", "Sa"};
    public final String[] mondayFirstDays = {"Mo", "Tu", "We", "Th",
            "Fr", "Sa", "Su"};
    /**
     * Full month names; btnNoteClicked takes their first three letters.
     */
    public final String[] monthNames = {"January", "February", "March", "April",
            "May", "June", "July", "August", "September", "October", "November",
            "December"};
    /**
     * Upper-case abbreviations for the month spinner, the header label and formatDateKey, indexed
     * by zero-based month.
     */
    public final String[] monthAbbreviations = {"JAN", "FEB", "MAR", "APR", "MAY",
            "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    /**
     * The seven weekday header TextViews created in onCreate and relabelled on every
     * refreshCalendar.
     */
    public final ArrayList dayLabels = new ArrayList<>();
    /**
     * Whether the previous run ended through exitApp; onCreate reads the saved flag and resets it,
     * and onResume clears it after a long pause.
     */
    public boolean backKeyExits = false;
    /**
     * Labels, colour codes and summaryViews share one order, so index i of each describes the same
     * summary button.
     */
    public final String[] statusLabels = {"yes", "part", "no", "blank", "notes"};
    public final int[] summaryColors = {2, 3, 4, 5, 6};
    /**
     * Selected cells as id strings ("" + id); styleDayCell matches that form, and the note code
     * parses them back to ints.
     */
    public final ArrayList selectedDays = new ArrayList<>();
    public final String[] screenNames = {"MENU", "TASKS", "CALENDAR", "DAY"};
    public final String[] screenTitles = {"Home Menu",
            "Tasks List", "Calendar View",
            "Day View"};
    /**
     * Screen names compared in onBackPressed; besides the values in screenNames, showReports sets
     * "REPORTS".
     */
    public String currentScreen = "MENU";
    public String previousScreen = "MENU";
    public int selectedIndex = -1;
    /**
     * The yyyyMMdd form of every key in the TASK_ and COMMENT_ strings; all keys have eight
     * digits, so string order matches date order.
     */
    public final SimpleDateFormat dateKeyFormat = new SimpleDateFormat("yyyyMMdd");
    public final SimpleDateFormat displayDateFormat = new SimpleDateFormat("d MMM yyyy");
    public final SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy");
    private final SimpleDateFormat monthDateFormat = new SimpleDateFormat("MMM d");
    //endregion

    //Ads
    public long pausedAt = 0L;
    public int launchCount = 0;
    /**
     * Read by onBackPressed: the exit dialog appears only when this is set and the user is not
     * pro.
     */
    public boolean adEligible = false;
    /**
     * Activity start time; onBackPressed exits straight away within the first 10 seconds.
     */
    public long startTime = System.currentTimeMillis();
    /**
     * Set in onCreate to the same object as prefs and used for the interstitial timing keys.
     */
    public SharedPreferences adPrefs;
    /**
     * Minimum minutes between interstitials; 0 turns the gap check off, so no ad is ever due.
     */
    public long adGapMinutes = 0L;
    /**
     * yyyyMM month keys for report ranges and daysInMonth.
     */
    public final SimpleDateFormat monthKeyFormat = new SimpleDateFormat("yyyyMM");

    //region Report
    public boolean reportsInitialized = false;
    /**
     * Order matches the type numbers 0 to 6 in buildReportBody and the first field of
     * REPORT_SETTINGS.
     */
    public final String[] reportTypeNames = {"Monthly Report", "Task Calendar",
            "All Task Summary", "Comments Summary", "Task Totals Table",
            "CSV Export", "Weekly Report"};
    /**
     * Order matches the cases of the period switch in showReports; index 6 keeps the user's own
     * dates.
     */
    public final String[] periodNames = {"This Month", "Last Month",
            "Last 3 Months", "Last 6 Months", "Last 1 Year", "All Time", "Custom"};
    /**
     * Set by buildReportBody with the generation time; used as the page title, mail subject and
     * file or print job name.
     */
    public String reportTitle = "";
    /**
     * Where back goes from reports: "TASKS" returns to the task list, anything else to the menu.
     */
    public String reportReturnScreen = "";
    //endregion

    //region Animate Views
    public static void slideView(ImageView slideImage, int position) {
        // Slides a snapshot off screen over 200 ms and lets HideImageListener hide it at the end;
        // 1 moves it left and 2 right by its width, 3 up and 4 down by its height, and any other
        // value does nothing.
        ObjectAnimator anim;
        switch (position) {
            case 3:
            case 4:
                float offset = (position == 4) ? 1.0f : -1.0f;
                anim = ObjectAnimator.ofFloat(slideImage, "translationY", offset * slideImage.getHeight()).setDuration(200);
                anim.addListener(new HideImageListener(slideImage, 1));
                anim.start();
                break;
            case 1:
            case 2:
                offset = (position == 2) ? 1.0f : -1.0f;
                anim = ObjectAnimator.ofFloat(slideImage, "translationX", offset * slideImage.getWidth()).setDuration(200);
                anim.addListener(new HideImageListener(slideImage, 0));
                anim.start();
        }
    }

    /**
     * Moves the selected task one step through AppState.items behind a slide of the old calendar;
     * with one task or none nothing changes. The new id is saved as SELECTED_TASK and the calendar
     * redrawn before the slide starts.
     */
    public static void cycleTask(MainActivity mainActivity, int position) {
        ArrayList tasks = AppState.items;
        if (tasks.size() <= 1) {
            return;
        }

        // The snapshot is taken before refreshCalendar, so it still shows the old task's month.
        mainActivity.taskSwipeImage.setImageBitmap(captureBitmap(mainActivity.calendarPanel));
        mainActivity.taskSwipeImage.setVisibility(View.VISIBLE);

        int size = tasks.size();
        if (size < 2) {
            return;
        }
        // Finds the selected task's position and steps with wraparound: with 3 tasks and the
        // selection at position 2, direction 2 or 4 wraps to 0, while at position 0 the other
        // directions wrap to 2.
        for (int i = 0; i < size; i++) {
            if (AppState.items.get(i).id == AppState.selectedIndex) {
                // Directions 2 and 4 select the next task, the others the previous one
                if (position == 2 || position == 4) {
                    i = (i + 1) % size;
                } else if (i == 0) {
                    i = size - 1;
                } else {
                    i -= 1;
                }

                AppState.selectedIndex = AppState.items.get(i).id;
                saveInt("SELECTED_TASK", AppState.selectedIndex);
                mainActivity.refreshCalendar(true);
                MainActivity.slideView(mainActivity.taskSwipeImage, position);
                return;
            }
        }
    }
    //endregion

    //region Support mail
    public static void sendSupportEmail(MainActivity mainActivity, String body) {
        // Subject is the app name resource plus " v" and the version name; if the package lookup
        // fails, the subject stays without a version.
        String subject = mainActivity.getString(2131755039);
        try {
            subject = subject + " v"
                    + mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The subject and body are URI-encoded for the mailto link, and " Pro" follows the encoded
        // subject for pro users.
        String mailUri = new StringBuilder("mailto:support@examplesoft.example?subject=").append(Uri.encode(subject))
                .append(mainActivity.isPro ? " Pro" : "").append("&body=").append(Uri.encode(body)).toString();
        // ACTION_SENDTO with a mailto URI is handled by mail apps; when none exists, the catch
        // shows a message instead.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(mailUri));
        try {
            mainActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mainActivity.showMessage("No email app found. Please mail support@examplesoft.example");
        }
    }
    //endregion

    //region Backup
    public static BackupCodec createBackupHelper(Context context, SharedPreferences preferences) {
        // Builds a BackupCodec registered with every preference key to back up: the task list, the
        // hidden list, the next id (default 1), the selected task (default 0), and a TASK_ and
        // COMMENT_ key per task.
        BackupCodec helper = new BackupCodec();
        helper.text = "Call doBackup First!";
        helper.tokens = new String[]{"`~_", "[|]", " ", "[_]", "[.]", "[,]", "[=]", "[:]", "0", "1", "2", "3", "4",
                "5", "6", "7", "8", "9"};
        helper.markers = new String[]{"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
                "X", "Y", "Z"};
        helper.prefs = preferences;
        helper.contextProvider = context;
        helper.blocks = new HashMap<>();
        helper.addStringKey("TASKS");
        helper.addStringKey("HIDDEN_TASKS");
        helper.addIntKey("NEXT_TASK_ID", 1);
        helper.addIntKey("SELECTED_TASK", 0);
        // Task entries are "id=name`~_description" separated by "|", defaulting to the same single
        // task that loadTasks seeds; an entry without a numeric id before "=" makes parseInt
        // throw.
        for (String entry : preferences.getString("TASKS", "0=Default Activity").split("\\|")) {
            int separator = entry.indexOf("=");
            int taskId = Integer.parseInt(entry.substring(0, separator));
            String[] parts = entry.substring(separator + 1).split("`~_");
            parts[0].replace("=", "&equals;").replace("|", "&vert;");
            (parts.length > 1 ? parts[1] : "").replace("=", "&equals;").replace("|", "&vert;");
            helper.addStringKey("TASK_" + taskId);
            helper.addStringKey("COMMENT_" + taskId);
        }
        return helper;
    }
    //endregion

    //region New Year
    public final void showNewYearGreeting() {
        // Shown once per year: the key carries the year and is saved before the dialog opens.
        String key = "HNY_SHOWN_" + thisYear;
        if (prefs.getBoolean(key, false)) {
            return;
        }

        //Show from Jan 1st to 10th
        if (thisMonth > 0) {
            return;
        }
        // Only January 1 to 10 qualify; thisMonth 0 is January.
        if (todayDay > 10) {
            return;
        }

        saveBoolean(key, Boolean.TRUE);

        String message = "EXAMPLESOFT wishes you a Wonderful New Year and a great " +
                thisYear + "!\n\nGood Luck for adhering to and achieving your New Year resolutions.";

        new AlertDialog.Builder(activity)
                .setTitle("HAPPY NEW YEAR!")
                .setMessage(message)
                .setPositiveButton("CLOSE", null)
                .show();
    }
    //endregion

    //region Show Panel
    public final void showPanel(View panel) {
        // Hides all five panels first, so only the requested one ends up visible.
        PremiumActivity.hideView(calendarPanel);
        PremiumActivity.hideView(tasksPanel);
        PremiumActivity.hideView(dayPanel);
        PremiumActivity.hideView(reportPanel);
        PremiumActivity.hideView(menuPanel);

        // A null panel throws here, which is caught, leaving every panel hidden.
        try {
            panel.setVisibility(View.VISIBLE);
        } catch (Exception ignored) {

        }
    }
    //endregion

    //region Exit the app
    public final void exitApp() {
        // commit() writes the flag synchronously, so it reaches storage before System.exit ends
        // the process; onCreate reads and clears it on the next launch.
        prefs.edit().putBoolean("IS_BACK_KEY_EXIT_USER", true).commit();

        if (!isFinishing()) {
            finish();
        }
        try {
            System.exit(0);
        } catch (Exception ignored) {
        }
    }
    //endregion

    //region onBackPressed
    @Override
    public final void onBackPressed() {
        // Off the menu, back returns to previousScreen; showTasks and showMenu set that to MENU,
        // while showCalendar and showDay keep the screen they were entered from.
        String nextScreen = "MENU";

        if (!currentScreen.equals(nextScreen)) {
            if (previousScreen.equals(nextScreen)) {
                showMenu();
            } else if (previousScreen.equals("TASKS")) {
                showTasks();
            } else if (previousScreen.equals("CALENDAR")) {
                showCalendar();
            } else if (previousScreen.equals("DAY")) {
                showDay();
            } else if (previousScreen.equals("REPORTS")) {
                // Reports return to the task list only when reportReturnScreen is "TASKS".
                if (reportReturnScreen.equals("TASKS")) {
                    showTasks();
                } else {
                    showMenu();
                }
            } else {
                showMenu();
            }

            // Every back step between screens may show an interstitial, subject to the gap check.
            maybeShowInterstitialAd();
            return;
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        // On the menu the app exits directly for pro users, when no ad is eligible, or within 10
        // seconds of start; otherwise the exit banner dialog appears.
        if (!(!isPro && adEligible && elapsedTime >= 10000L)) {
            exitApp();
            return;
        }

        View dialogView = View.inflate(activity, 2131427379, null);

        ImageView splashLayout = (ImageView) dialogView.findViewById(2131230945);
        ImageView adImage = (ImageView) dialogView.findViewById(2131230944);
        ImageView quickLink = (ImageView) dialogView.findViewById(2131230943);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int minDimension = Math.min(metrics.widthPixels, metrics.heightPixels);
        // The banner takes 8/10 of the shorter screen side with a 528:309 aspect, so a 1080-pixel
        // side gives 864 by 505; the two small images get 1/8 of the side, 135.
        int width1 = minDimension * 8 / 10;
        layoutBanner(splashLayout, width1, width1 * 309 / 528);
        int width2 = minDimension / 8;
        layoutBanner(adImage, 0, width2);
        layoutBanner(quickLink, 0, width2);

        AdInfo banner = exitBanner;
        Bitmap splashBitmap = banner.image;
        if (splashBitmap != null) {
            splashLayout.setImageBitmap(splashBitmap);
        } else {
            splashLayout.setImageResource(banner.kind);
        }

        Dialog popupDialog = new AlertDialog.Builder(activity)
                .setView(dialogView)
                .create();
        popupDialog.setOnShowListener(new DialogSizeListener(this, dialogView, splashLayout));

        // The banner and the third image get ButtonClickListener modes 0 and 1; the middle image
        // gets ClickHandler, all tied to this dialog.
        splashLayout.setOnClickListener(new ButtonClickListener(this, popupDialog, 0));
        dialogView.findViewById(2131230944).setOnClickListener(new ClickHandler(popupDialog, 0));
        dialogView.findViewById(2131230943).setOnClickListener(new ButtonClickListener(this, popupDialog, 1));

        popupDialog.show();
    }
    //endregion

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Log.i("appdebug", "In onCreate");
        super.onCreate(savedInstanceState);

        // An EXPORT launch hands a "DATA" backup under an IMPORT extra to the package named this
        // package plus "pro" and finishes; if that launch fails, the catch block handles it and
        // normal start-up follows.
        if (getIntent().getBooleanExtra("EXPORT", false)) {
            String str = createBackupHelper(this.activity, prefs).buildBackup("DATA");
            PackageManager packageManager = getPackageManager();
            String str2 = getPackageName() + "pro";
            try {
                Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(str2);
                launchIntentForPackage.putExtra("IMPORT", str);
                startActivity(launchIntentForPackage);
                Log.i("appdebug", "In EXPORT block");
                if (!isFinishing()) {
                    finish();
                }
                return;
            } catch (Exception e) {
                Log.i("appdebug", e.getMessage());
            }
        }

        // Read before anything here writes SELECTED_TASK, so it tells a first launch from later
        // ones.
        hasSavedSelection = prefs.contains("SELECTED_TASK");
        AppState.darkTheme = prefs.getBoolean("IS_DARK", false);
        AppState.altPalette = prefs.getBoolean("IS_COLOR_BLIND", false);
        // The assignment also stores the fullscreen flag; it and darkTheme pick one of four
        // themes, set before setContentView so the inflated views use it.
        if (AppState.fullscreen = prefs.getBoolean("IS_FULLSCREEN", true)) {
            setTheme(AppState.darkTheme ? 2131820558 : 2131820559);
        } else {
            setTheme(AppState.darkTheme ? 2131820557 : 2131820556);
        }
        setContentView(2131427356);
        headerPanel = findViewById(2131230976);
        calendarPanel = findViewById(2131230972);
        monthGridPanel = findViewById(2131230969);
        menuPanel = findViewById(2131230977);
        tasksPanel = findViewById(2131230986);
        bottomPanel = findViewById(2131230970);
        taskListView = (ListView) findViewById(2131230997);
        dayPanel = findViewById(2131230980);
        dayListView = (ListView) findViewById(2131230998);
        reportPanel = findViewById(2131230981);
        menuGrid = (GridView) findViewById(2131230921);
        titleText = (TextView) findViewById(2131231245);
        (reportWebView = (WebView) findViewById(2131231271)).getSettings().setBuiltInZoomControls(true);
        reportWebView.getSettings().setDisplayZoomControls(true);
        File filesDir = getFilesDir();
        (reportsDir = new File(filesDir, "REPORTS")).mkdir();
        // Report files from earlier runs are deleted on each launch, so reportsDir holds only this
        // session's exports.
        File[] oldReports = reportsDir.listFiles();
        for (File file : oldReports) {
            file.delete();
        }
        applyThemeColors();
        // adPrefs becomes the same SharedPreferences object as prefs.
        isPro = (adPrefs = prefs).getBoolean("IS_PRO", false);
        adContainer = (LinearLayout) findViewById(2131230787);

        // Consent is requested only for non-pro users: the pending flag is set under the state
        // lock, the update task runs on the host's executor, and ads are initialised or cleaned up
        // at once from canRequestAds, without waiting for that task.
        if (!isPro) {
            ConsentParams debugParams = new ConsentParams(0);
            debugParams.underAgeOfConsent = false;
            ConsentParams requestParams = new ConsentParams(debugParams);
            ConsentState consentState = ((ConsentSupplier) ConsentHost.from(this).stateSupplier).get();
            adsInitializer = consentState;
            ConsentCallback listener = new ConsentCallback(this);
            ConsentFailureListener failureListener = new ConsentFailureListener(1);
            synchronized (consentState.lock) {
                consentState.requestPending = true;
            }
            ConsentHost host = consentState.host;
            ConsentUpdateTask updateTask = new ConsentUpdateTask(host, this, requestParams, listener, failureListener,
                    1, false);
            ((Executor) host.executor).execute(updateTask);
            if (adsInitializer.canRequestAds()) {
                initializeAds();
            } else {
                cleanUpAd();
            }
        }

        //region Billing
        PremiumActivity context = self;
        // The builder is checked for context, listener and pending-purchase options, each missing
        // one throwing IllegalArgumentException; useAlternative picks the connection class, and
        // startConnection reports to BillingHandler.
        BillingClientBuilder billingClientBuilder = new BillingClientBuilder((BaseActivity) context);
        billingClientBuilder.listener = this;
        billingClientBuilder.pendingPurchases = new PendingPurchaseOptions(4);
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if ((PurchasesListener) billingClientBuilder.listener == null) {
            throw new IllegalArgumentException(
                    "Please provide a valid "
                            + "listener for purchases updates.");
        }
        if ((PendingPurchaseOptions) billingClientBuilder.pendingPurchases == null) {
            throw new IllegalArgumentException(
                    "Pending purchases for one-time products must be "
                            + "supported.");
        }

        BillingConnection billingConnection;
        if ((PurchasesListener) billingClientBuilder.listener != null) {
            PendingPurchaseOptions options = (PendingPurchaseOptions) billingClientBuilder.pendingPurchases;
            PurchasesListener listener = (PurchasesListener) billingClientBuilder.listener;
            if (billingClientBuilder.useAlternative()) {
                billingConnection = new AltBillingConnection(options, (BaseActivity) context, listener);
            } else {
                billingConnection = new BillingConnection(options, (BaseActivity) context, listener);
            }
        } else {
            PendingPurchaseOptions options = (PendingPurchaseOptions) billingClientBuilder.pendingPurchases;
            if (billingClientBuilder.useAlternative()) {
                billingConnection = new AltBillingConnection(options, (BaseActivity) context);
            } else {
                billingConnection = new BillingConnection(options, (BaseActivity) context);
            }
        }

        billingClient = billingConnection;
        billingConnection.startConnection(new BillingHandler(this));
        //endregion

        (keepScreenView = findViewById(android.R.id.content)).setKeepScreenOn(true);

        run();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen size in pixels; the title text is 1/16 of the width.
        int width = screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 16);

        dayCellSize = screenWidth / 7;

        // Free height for the grid: screen height less 48 dp (xdpi / 160 * 48), the ad height for
        // non-pro users, 4/3 of a cell and a fifth of the width.
        int popHeight = screenHeight - Math.round(getResources().getDisplayMetrics().xdpi / 160.0F * 48)
                - (isPro ? 0 : getAdSize().a(self));
        int cellSize = dayCellSize;
        popHeight = popHeight - cellSize * 4 / 3 - screenWidth / 5;

        // Six rows without a banner ad, seven rows of space with one
        int availHeight = (isPro) ? popHeight / 6 : popHeight / 7;
        dayCellHeight = availHeight;
        // For a pro user on 1080 by 2280 at xdpi 480: cell 154, popHeight 2280 - 144 - 205 - 216 =
        // 1715, and 1715 / 6 = 285, which the upper clamp lowers to 154, so cells come out square.
        if (availHeight < cellSize * 7 / 10) {
            dayCellHeight = cellSize * 7 / 10;
        }
        if (dayCellHeight > cellSize) {
            dayCellHeight = cellSize;
        }

        // Gives the view with bottomPanel's id a size of six cell heights.
        applySizeToViews(0, dayCellHeight * 6, 0, 2131230970);

        monthSpinner = (Spinner) findViewById(2131231170);
        yearSpinner = (Spinner) findViewById(2131231171);
        selectedTaskLabel = (TextView) findViewById(2131230818);
        monthLabel = (TextView) findViewById(2131231256);

        // thisYear, thisMonth and todayDay are taken once here, and the methods below compare
        // against these stored values.
        Calendar calendar = Calendar.getInstance();
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        thisMonth = calendar.get(Calendar.MONTH);
        maxYear = (thisYear = calendar.get(Calendar.YEAR)) + 10;
        monthLabel.setText(this.monthAbbreviations[thisMonth] + " " + todayDay);

        // For a current year Y, maxYear is Y + 10 and the array has Y - 2000 entries, from " 2010"
        // to Y + 9.
        yearStrings = new String[maxYear - 2010];
        for (int i = 2010; i < maxYear; i++) {
            yearStrings[i - 2010] = " " + i;
        }

        // Spinner text size is 1/16 of the width, like the title.
        StringSpinnerAdapter yearAdapter = new StringSpinnerAdapter(this, yearStrings, screenWidth / 16);
        yearSpinner.setAdapter(yearAdapter);

        StringSpinnerAdapter monthAdapter = new StringSpinnerAdapter(this, this.monthAbbreviations, screenWidth / 16);
        monthSpinner.setAdapter(monthAdapter);

        // loadTasks must run before the calendar is filled, since the selected-task label and the
        // grid read AppState.items.
        loadTasks();

        currentYear = thisYear;
        currentMonth = thisMonth;
        // selectedIndex holds a task id, not a list position; getSelectedTask falls back to the
        // first visible task when it matches none.
        AppState.selectedIndex = prefs.getInt("SELECTED_TASK", 0);

        // The initial spinner positions are year - 2010 and the zero-based month, set before the
        // selection listeners below are attached.
        yearSpinner.setSelection(currentYear - 2010, true);
        monthSpinner.setSelection(currentMonth, true);

        monthSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 0));
        yearSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));

        applySizeToViews(0, 0, screenWidth / 20, 2131231256, 2131231253);

        ViewGroup calendarGrid = (LinearLayout) findViewById(2131230969);

        // Six rows of seven cells cover any month layout MonthDisplayHelper returns.
        for (int i = 0; i < 6; i++) {
            Context appContext = this.getApplicationContext();
            LinearLayout rowLayout = new LinearLayout(appContext);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            calendarGrid.addView(rowLayout);
            for (int j = 0; j < 7; j++) {
                View dayBox = getLayoutInflater().inflate(2131427358, null);
                TextView dayBoxText = (TextView) dayBox.findViewById(2131230819);
                // Day cells use ids 1 to 42, row by row
                dayBox.setId(i * 7 + j + 1);
                // Day numbers use half the cell width as text size, and each cell gets dayCellSize
                // by dayCellHeight.
                setTextSizeForView(dayBoxText, dayCellSize / 2);

                rowLayout.addView(dayBox);
                int w = dayCellSize;
                int h = dayCellHeight;
                applySize(dayBox, w, h, h / 2);
            }
        }

        // Weekday header cells are 2/3 of the cell width tall and are kept in dayLabels for
        // refreshCalendar.
        ViewGroup dayNamesLayout = (LinearLayout) findViewById(2131230971);
        ArrayList labels = dayLabels;
        labels.clear();
        for (int i = 0; i < 7; i++) {
            TextView dayTitle = (TextView) getLayoutInflater().inflate(2131427381, null);
            int w = dayCellSize;
            dayNamesLayout.addView(dayTitle, w, w);
            int w2 = dayCellSize;
            applySize(dayTitle, w2, w2 * 2 / 3, w2 / 2);
            labels.add(dayTitle);
        }

        View dayPanelInner = findViewById(2131231232);
        dayPanelInner.setOnTouchListener(new TouchDispatchListener(this, 0));

        summaryViews = new ArrayList<>();
        ViewGroup summaryList = (LinearLayout) findViewById(2131230968);

        // Five buttons share the width less six gaps of width / 64; at 1080 that is (1080 - 96) /
        // 5 = 196 wide, with text 56 pixels tall.
        int fullWidth = screenWidth;
        int buttonWidth = (fullWidth - fullWidth / 64 * 6) / 5;
        int buttonHeight = buttonWidth * 2 / 7;
        LinearLayout.LayoutParams weights = new LinearLayout.LayoutParams(0, 1, 1.0f);

        for (int i = 0; i < 5; i++) {
            TextView summaryButton = new TextView(activity);
            summaryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonHeight);
            summaryButton.setGravity(Gravity.CENTER);
            summaryList.addView(summaryButton);

            layoutBanner(summaryButton, buttonWidth, buttonHeight * 3);
            summaryButton.setOnClickListener(new DayActionClickListener(this, i, 0));
            summaryViews.add(summaryButton);

            // A weighted spacer goes between neighbouring buttons only, four spacers for five
            // buttons.
            if (i < 4) {
                summaryList.addView(new View(activity), weights);
            }
        }

        registerTouchView(dayPanelInner);
        refreshCalendar(true);
        registerTouchView(monthLabel);
        updateSelectedTaskLabel();
        setupAds();
        showMenu();
        updateTitle();

        applyThemeColors();
        refreshCalendar(true);

        ((StringSpinnerAdapter) monthSpinner.getAdapter()).notifyDataSetChanged();
        ((StringSpinnerAdapter) yearSpinner.getAdapter()).notifyDataSetChanged();
        ((IconTextAdapter) this.menuGrid.getAdapter()).notifyDataSetChanged();

        AppState.tintTexts(titleText);

        // The swipe overlays are looked up here, after the first refreshCalendar; cycleTask and
        // the month buttons use them later.
        taskSwipeImage = (ImageView) findViewById(2131230954);
        monthSwipeImage = (ImageView) findViewById(2131230955);

        // ClockUpdateTask updates this label from the Timer's own thread, first after one second
        // and then every 300 ms.
        TextView clockLabel = (TextView) findViewById(2131231253);
        clockLabel.post(new FocusRunnable(this, 1, clockLabel));

        (refreshTimer = new Timer()).schedule(new ClockUpdateTask(this, clockLabel), 1000L, 300L);

        // Mode 0 goes on one panel view and mode 1 on the task label; CalendarGestureListener
        // decides what each gesture does.
        CalendarGestureListener monthGestureListener = new CalendarGestureListener(this, activity, 0);
        findViewById(2131231193).setOnTouchListener(monthGestureListener);

        CalendarGestureListener taskGestureListener = new CalendarGestureListener(this, activity, 1);
        this.selectedTaskLabel.setOnTouchListener(taskGestureListener);

        showNewYearGreeting();

        // ReviewRequest reads the app's default preference file, named after the package plus
        // "_preferences".
        Context dispatcherContext = this.activity;
        ReviewRequest dispatcher = new ReviewRequest(5);
        dispatcher.context = dispatcherContext;
        dispatcher.preferences = dispatcherContext
                .getSharedPreferences(dispatcherContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        dispatcher.apply();

        // Only pro users get their saved START_PAGE; others stay on the menu shown earlier.
        String startPage = "MENU";
        if (isPro) {
            startPage = prefs.getString("START_PAGE", "MENU");
        }
        boolean showMenu = startPage.equals("MENU");

        if (!showMenu) {
            if (startPage.equals("TASKS")) {
                showTasks();
            } else if (startPage.equals("CALENDAR")) {
                showCalendar();
            } else if (startPage.equals("DAY")) {
                showDay();
            }
        }

        // The intro help opens once, on a first launch that lands on the menu.
        if (showMenu && (!hasSavedSelection) && (!prefs.getBoolean("HELP_INTRO_SHOWN", false))) {
            saveBoolean("HELP_INTRO_SHOWN", Boolean.TRUE);
            showHowToUse(true);
        }

        // The exit flag is read and then cleared with commit(), so only the launch right after
        // exitApp sees true.
        backKeyExits = prefs.getBoolean("IS_BACK_KEY_EXIT_USER", false);
        prefs.edit().putBoolean("IS_BACK_KEY_EXIT_USER", false).commit();
        Log.i("appdebug", "onCreate isBackKeyExitUser=" + backKeyExits);
    }

    /**
     * The menu key opens the app's own popup instead; returning false keeps the system options
     * menu from appearing.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        imgMoreClicked(null);
        return false;
    }

    public final void registerTouchView(View view) {
    }

    //region On Destroy
    @Override
    public final void onDestroy() {
        Log.i("appdebug", "In onDestroy");
        // Cancelling stops the clock task so it no longer runs after the activity is gone.
        Timer timer = refreshTimer;
        if (timer != null) {
            timer.cancel();
            refreshTimer = null;
        }
        super.onDestroy();
    }
    //endregion

    //region On Pause
    @Override
    public final void onPause() {
        Log.i("appdebug", "In onPause");
        // Pause time for onResume; 0 means none is recorded.
        pausedAt = System.currentTimeMillis();
        super.onPause();
    }
    //endregion

    //region On Resume
    @Override
    public final void onResume() {
        super.onResume();

        // Return to the home menu after more than 10 minutes away
        long nowTime = System.currentTimeMillis();
        long paused = pausedAt;
        // Whole minutes by integer division: 10 minutes 59 seconds gives 10, which is not over 10,
        // so 11 full minutes are needed.
        long delta = (nowTime - paused) / 60000L;
        // Only non-pro users are sent back to the menu, and pausedAt is reset so one pause
        // triggers this once.
        if (!isPro && (paused != 0L) && (delta > 10L)) {
            pausedAt = 0L;
            backKeyExits = false;
            prefs.edit().putBoolean("IS_BACK_KEY_EXIT_USER", false).commit();
            showMenu();
        }

        // The grid is redrawn on every resume so it matches the current preferences.
        refreshCalendar(true);

        // A new RemoteConfigThread starts on every resume.
        new RemoteConfigThread(this, 0).start();
    }
    //endregion

    //region Theme Helpers
    public final int getIconId(String iconName) {
        // Builds a drawable name: "_cb" for the alternate palette, then "_dark" for dark theme, so
        // "ic_day_view" may become "ic_day_view_cb_dark"; getIdentifier returns 0 when no such
        // drawable exists.
        if (AppState.altPalette) {
            iconName = iconName.concat("_cb");
        }
        String name = AppState.darkTheme ? iconName + "_dark" : iconName;
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    public final void applyThemeColors() {
        // backgroundColor() yields a colour string that Color.parseColor reads, and all eight
        // panels get the result.
        int color = Color.parseColor(AppState.backgroundColor());
        headerPanel.setBackgroundColor(color);
        calendarPanel.setBackgroundColor(color);
        monthGridPanel.setBackgroundColor(color);
        tasksPanel.setBackgroundColor(color);
        dayPanel.setBackgroundColor(color);
        reportPanel.setBackgroundColor(color);
        menuPanel.setBackgroundColor(color);
        bottomPanel.setBackgroundColor(color);

        // Two header icons get the same colour resource as a tint.
        int c = ContextCompat.getColor(this.activity, 2131034177);
        ((ImageView) findViewById(2131230950)).setColorFilter(c);
        ((ImageView) findViewById(2131230947)).setColorFilter(c);
    }
    //endregion

    //region Calendar Tasks
    public final void showTasks() {
        // previousScreen is forced to MENU, so back from the task list always reaches the menu.
        previousScreen = "MENU";
        currentScreen = "TASKS";
        // The day list adapter is dropped while the task list is in use.
        dayListView.setAdapter(null);
        HtmlListAdapter taskAdapter = new HtmlListAdapter(activity, 2131427438, AppState.items);
        taskAdapter.context = activity;
        taskAdapter.textColor = Color.parseColor(AppState.foregroundColor());
        taskListView.setAdapter(taskAdapter);
        taskListView.setOnItemClickListener(new TaskSelectListener(this));
        showPanel(tasksPanel);

        // Each help dialog here is shown once; its flag is saved before the dialog opens.
        boolean tasksHelpShown = prefs.getBoolean("HELP_TASKS_SHOWN", false);
        if (!tasksHelpShown) {
            saveBoolean("HELP_TASKS_SHOWN", Boolean.TRUE);
            showTasksHelp();
        }
    }

    /**
     * Pre-fills title and description; Add hands both fields to DialogClickListener mode 1, while
     * Cancel and a back-key cancel receive the title field.
     */
    public final void showAddTaskDialog(String title, String description) {
        LinearLayout dialogBox = (LinearLayout) View.inflate(this, 2131427378, null);

        EditText titleET = (EditText) dialogBox.findViewById(2131230896);
        EditText descriptionET = (EditText) dialogBox.findViewById(2131230894);

        titleET.setText(title);
        descriptionET.setText(description);

        new AlertDialog.Builder(activity)
                .setTitle("Add New Task")
                .setIcon(getTintedDrawable(android.R.drawable.ic_input_add))
                .setView(dialogBox)
                .setPositiveButton("Add", new DialogClickListener(this, titleET, descriptionET, 1))
                .setNegativeButton("Cancel", new ContactDialogListener(this, titleET, 2))
                .setOnCancelListener(new KeyboardCancelListener(this, titleET, 1))
                .show();

        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput(2, 1) is SHOW_FORCED with HIDE_IMPLICIT_ONLY, so the keyboard opens with
        // the dialog.
        inputManager.toggleSoftInput(2, 1);
    }

    /**
     * Reuses the add-task layout; the heading shows the task's current name while the fields hold
     * the passed values, and SAVE hands both fields and the task to EditTaskListener.
     */
    public final void showEditTaskDialog(EncodedPair task, String name, String description) {
        LinearLayout dialogBox = (LinearLayout) View.inflate(this, 2131427378, null);
        TextView headingView = (TextView) dialogBox.findViewById(2131231247);
        EditText nameET = (EditText) dialogBox.findViewById(2131230896);
        EditText descriptionET = (EditText) dialogBox.findViewById(2131230894);

        headingView.setText(PremiumActivity.fromHtml("<b>TASK: " + task.getName() + "</b><br><br>Task Name:"));
        nameET.setText(name);
        descriptionET.setText(description);
        // The name is pre-selected and the description selects all on focus, so typing replaces
        // them.
        nameET.selectAll();
        descriptionET.setSelectAllOnFocus(true);

        new AlertDialog.Builder(activity)
                .setTitle("Enter New Task Details")
                .setIcon(getTintedDrawable(android.R.drawable.ic_menu_edit))
                .setView(dialogBox)
                .setPositiveButton("SAVE", new EditTaskListener(this, nameET, task, descriptionET))
                .setNegativeButton("CANCEL", new ContactDialogListener(this, nameET, 3))
                .setOnCancelListener(new KeyboardCancelListener(this, nameET, 2))
                .show();

        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(2, 1);
    }
    //endregion

    //region Calendar View
    public final void showCalendar() {
        // previousScreen changes only on arrival from another screen, so a repeated call on the
        // calendar keeps the earlier return target.
        if (!currentScreen.equals("CALENDAR")) {
            previousScreen = currentScreen;
        }
        currentScreen = "CALENDAR";
        this.refreshCalendar(true);

        showPanel(calendarPanel);
        boolean calendarHelpShown = prefs.getBoolean("HELP_CALENDAR_SHOWN", false);
        if (!calendarHelpShown) {
            saveBoolean("HELP_CALENDAR_SHOWN", Boolean.TRUE);
            showAnimatedHelp();
        }
    }

    /**
     * Help dialog with a frame animation on a white panel; MORE HELP goes to DialogActionListener
     * mode 6.
     */
    public final void showAnimatedHelp() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setPadding(0, screenWidth / 16, 0, 0);
        layout.setBackgroundColor(Color.WHITE);
        layout.setGravity(Gravity.CENTER);

        ImageView animatedImage = new ImageView(activity);
        layout.addView(animatedImage);
        animatedImage.setBackgroundResource(2131165376);
        animatedImage.setAdjustViewBounds(true);
        animatedImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        AnimationDrawable animation = (AnimationDrawable) animatedImage.getBackground();

        new AlertDialog.Builder(activity)
                .setIcon(getTintedDrawable(2131165407))
                .setTitle(2131755089)
                .setView(layout)
                .setNeutralButton("MORE HELP", new DialogActionListener(this, 6))
                .setPositiveButton("CLOSE", null)
                .show();

        // start() runs after show(), once the image is in the shown dialog.
        animation.start();
    }

    /**
     * Static help text; DEMO goes to DialogActionListener mode 0.
     */
    public final void showCalendarHelp() {
        new AlertDialog.Builder(activity)
                .setTitle("Calendar Help")
                .setIcon(getTintedDrawable(2131165407))
                .setMessage(PremiumActivity.fromHtml("<b>What are Statuses?</b><br><br>" +
                        "Statuses are markings on the calendar for each day that record the " +
                        "status of completion of the specific task you are tracking.<br><br>" +
                        "If you track a Jogging Activity, you could give the status as YES (Green) " +
                        "or NO (Red).<br><br>" +
                        "If you jogged only half the planned distance, you could show the " +
                        "status as PARTIAL (Orange).<br><br>" +
                        "Additionally, you may attach a comment/note against the day indicating" +
                        " the actual distance/time or why you couldn't achieve the goal.<br><br>" +
                        "<b>How do I mark the status?</b><br><br>" +
                        "To mark one or more days, touch/drag to select the days on the calendar. " +
                        "After selecting the days, just tap the relevant status button/color.<br><br>" +
                        "<b>How do I track the activities?</b><br><br>" +
                        "The bottom bar shows the counts of each status for the selected month.<br><br>" +
                        "To view the totals across months for the chosen task, click the task title bar.<br><br>" +
                        "For more detailed reports, you can use the View Reports option in the menu.<br><br>" +
                        "<b>Shortcuts and Gestures</b><br><br>" +
                        "Tap the task name to view task summary.<br><br>" +
                        "Tap today's date in title bar to load current month.<br><br>" +
                        "The blank area below the status buttons supports:<br><br>" +
                        "Swipe Left/Right: Change Month<br><br>" +
                        "Swipe Up/Down: Change Task<br><br>" +
                        "Single Tap: Show Task Summary<br><br>" +
                        "Double Tap: Go to Current Month"))
                .setNeutralButton("DEMO", new DialogActionListener(this, 0))
                .setPositiveButton("CLOSE", null)
                .show();
    }

    /**
     * firstRun adds a welcome line and labels the button GOT IT.
     */
    public final void showHowToUse(boolean firstRun) {
        String message = (firstRun ? "Welcome to " + getString(2131755039) + "!<br><br>" : "") +
                "Track your daily tasks (activities and habits) by marking the completion status everyday in the calendar.<br><br><b>Calendar</b><br><i>Click to go to calendar view.</i><br><br><b>Day View</b><br><i>Mark day status for multiple tasks.</i><br><br><b>My Tasks</b><br><i>Add/Manage your activities/habits.</i><br><br><b>Reports</b><br><i>Get summary reports for analysis.</i><br><br><b>Backup</b><br><i>Backup your data to mail. Restore in same or another phone.</i><br><br><b>Settings</b><br><i>Change the color theme and other preferences.</i><br>";
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setIcon(2131165411)
                .setTitle("How to Use")
                .setMessage(Html.fromHtml(message))
                .setPositiveButton(firstRun ? "GOT IT" : "CLOSE", null);
        // MAIL only appears for non-pro users on a repeat view.
        if (!isPro && !firstRun) {
            builder.setNeutralButton("MAIL", new BackupDialogListener(this, 5));
        }
        builder.show();
    }
    //endregion

    //region Show next month animation
    public void imgNextClicked(View view) {
        // December moves to January of the next year; at December of maxYear - 1 the method
        // returns with nothing changed.
        if (currentMonth == 11) {
            if (currentYear + 1 == maxYear) {
                return;
            }
            currentMonth = 0;
            currentYear += 1;
        } else {
            currentMonth += 1;
        }
        // The range is tested first, so at its end no snapshot is left over the grid.
        monthSwipeImage.setImageBitmap(captureBitmap(monthGridPanel));
        // The snapshot is taken after the month fields change but before the spinners move, so it
        // still shows the old grid.
        monthSwipeImage.setVisibility(View.VISIBLE);

        // Selections belong to the cells of one month, so they are cleared on every month change.
        selectedDays.clear();
        // The spinners move to the new month, and slide direction 1 carries the old picture left.
        yearSpinner.setSelection(currentYear - 2010, true);
        monthSpinner.setSelection(currentMonth, true);
        MainActivity.slideView(monthSwipeImage, 1);
    }

    /**
     * Mirror of imgNextClicked: it stops at January 2010, index 0 of yearStrings, and slides the
     * old month right.
     */
    public void imgPrevClicked(View view) {
        if (currentMonth == 0) {
            if (currentYear == 2010) {
                return;
            }
            currentMonth = 11;
            currentYear -= 1;
        } else {
            currentMonth -= 1;
        }
        monthSwipeImage.setImageBitmap(captureBitmap(monthGridPanel));
        monthSwipeImage.setVisibility(View.VISIBLE);

        selectedDays.clear();
        yearSpinner.setSelection(currentYear - 2010, true);
        monthSpinner.setSelection(currentMonth, true);
        MainActivity.slideView(monthSwipeImage, 2);
    }

    public void txtTodayClicked(View view) {

        // Already on today's month, so there is nothing to animate.
        if (currentYear == thisYear && currentMonth == thisMonth) {
            return;
        }

        // Viewing a later month slides right (2), as stepping back does; an earlier month slides
        // left (1).
        int direction = (currentYear > thisYear || (currentYear == thisYear && currentMonth > thisMonth)) ? 2 : 1;

        monthSwipeImage.setImageBitmap(captureBitmap(monthGridPanel));
        monthSwipeImage.setVisibility(View.VISIBLE);

        selectedDays.clear();
        currentMonth = thisMonth;
        currentYear = thisYear;
        yearSpinner.setSelection(currentYear - 2010, true);
        monthSpinner.setSelection(currentMonth, true);
        MainActivity.slideView(monthSwipeImage, direction);
    }
    //endregion

    //region Update day cells
    public final void updateDayCell(int row, int column, int day, int status) {
        // Cell ids run row by row from 1, so row 2, column 3 is 2 * 7 + 3 + 1 = 18.
        int id = row * 7 + column + 1;
        View cellWrapper = this.findViewById(id);

        // The tag is written before styleDayCell runs because styleDayCell reads the day from it;
        // getCellDateKey and updateSummaryCounts also read it by cell id.
        TextView cellText = (TextView) cellWrapper.findViewById(2131230819);
        // Tag format: row_column_day_status
        String tag = row + "_" + column + "_" + day + "_" + status;
        ((View) cellText.getParent()).setTag(tag);
        cellText.setText("" + day);

        cellWrapper = (View) cellText.getParent();
        // Day 0 or status 3 means outside the month; those cells keep their place in the layout
        // but are invisible.
        if (day != 0 && status != 3) {
            styleDayCell(cellText, status);
            cellWrapper.setVisibility(View.VISIBLE);
        } else {
            cellWrapper.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Redraws all 42 cells for currentYear and currentMonth from the selected task's marks, then
     * refreshes the summary buttons and task label; clearSelection drops the selected days first.
     */
    public final void refreshCalendar(boolean clearSelection) {
        if (clearSelection) {
            selectedDays.clear();
        }
        boolean mondayFirst = prefs.getBoolean("MONDAY_WEEK", false);
        for (int i = 0; i < 7; i++) {
            ((TextView) dayLabels.get(i)).setText(mondayFirst ? mondayFirstDays[i] : sundayFirstDays[i]);
        }
        // Week start 2 is Calendar.MONDAY and 1 is Calendar.SUNDAY, matching the header labels.
        MonthDisplayHelper helper = new MonthDisplayHelper(currentYear, currentMonth, mondayFirst ? 2 : 1);
        String taskMarks = prefs.getString("TASK_" + AppState.selectedIndex, "");
        // The month gets two digits: currentMonth 2 gives "03", and day 5 then ends the date key
        // in "0305".
        String monthKey = currentYear + padTwoDigits(currentMonth + 1);
        for (int row = 0; row < 6; row++) {
            for (int column = 0; column < 7; column++) {
                if (helper.isWithinCurrentMonth(row, column)) {
                    int day = helper.getDayAt(row, column);
                    String dateKey = monthKey + padTwoDigits(day);
                    // [date] = yes, {date} = no, (date) = partial
                    String yesMark = StringUtils.concat("[", dateKey, "]");
                    String noMark = StringUtils.concat("{", dateKey, "}");
                    String partMark = StringUtils.concat("(", dateKey, ")");
                    // Checked in the order yes, partial, no, with blank otherwise; the cell status
                    // codes are 0 yes, 4 partial, 1 no, 2 blank and 3 outside the month.
                    if (taskMarks.contains(yesMark)) {
                        updateDayCell(row, column, day, 0);
                    } else if (taskMarks.contains(partMark)) {
                        updateDayCell(row, column, day, 4);
                    } else if (taskMarks.contains(noMark)) {
                        updateDayCell(row, column, day, 1);
                    } else {
                        updateDayCell(row, column, day, 2);
                    }
                } else {
                    // Leading and trailing cells get day 0 and status 3.
                    updateDayCell(row, column, 0, 3);
                }
            }
        }
        firstDayOffset = helper.getOffset() + 1;
        int offset = helper.getOffset();
        lastCellIndex = helper.getNumberOfDaysInMonth() + offset;
        updateSummaryCounts();
        updateSelectedTaskLabel();
    }
    //endregion

    //region Report helpers
    public final void saveReportSettings() {
        // Settings are "type|period|taskId|from|to"; the task id is stored rather than taskIndex,
        // so reordering tasks keeps the choice, and empty from or to leave empty trailing fields.
        int taskID = AppState.items.get(taskIndex).id;
        String settingsStr = reportType + "|" + periodIndex + "|" + taskID
                + "|" + fromDateView.getTag().toString() + "|" + toDateView.getTag().toString();
        saveString("REPORT_SETTINGS", settingsStr);
    }

    public final void setReportRange(int months) {
        // -1 means all time: both tags become "", which buildReportBody reads as open bounds.
        if (months == -1) {
            fromDateView.setTag("");
            fromDateView.setText("FROM: NA");
            toDateView.setTag("");
            toDateView.setText("TO: NA");
            return;
        }
        //Set 'To' to the end of the current month
        String currentMonthKey = monthKeyFormat.format(Calendar.getInstance().getTime());
        // The end defaults to the last day of the current month; with months 3 in May the range
        // runs from February 1 to May 31, four calendar months.
        String toDate = currentMonthKey + daysInMonth(currentMonthKey);
        toDateView.setTag(toDate);
        toDateView.setText("TO: " + formatDateKey(toDate));
        //Set 'From' to the start of the month the given number of months earlier
        Calendar from = Calendar.getInstance();
        from.add(Calendar.MONTH, -months);
        String fromMonth = monthKeyFormat.format(from.getTime());
        String fromDate = fromMonth + "01";

        // For last month the end also moves back to that month's last day; months 0 gives the
        // current month from day 1.
        if (months == 1) {
            //Set to end of last month for last month
            toDate = fromMonth + daysInMonth(fromMonth);
            toDateView.setTag(toDate);
            toDateView.setText("TO: " + formatDateKey(toDate));
        }
        fromDateView.setTag(fromDate);
        fromDateView.setText("FROM: " + formatDateKey(fromDate));
    }

    /**
     * Parses a yyyyMM key and returns its day count, 29 for February of a leap year; a key that
     * fails to parse leaves date null, and setTime then throws.
     */
    public final int daysInMonth(String key) {
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            date = monthKeyFormat.parse(key);
        } catch (Exception ignored) {

        }
        calendar.setTime(date);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * "" is an open bound and reads "ANY"; a key ending in "0307" becomes "MAR 7, " followed by
     * its first four digits, since parseInt drops the leading zero.
     */
    public final String formatDateKey(String dateKey) {
        if (dateKey.equals("")) {
            return "ANY";
        }
        int month = Integer.parseInt(dateKey.substring(4, 6));
        int date = Integer.parseInt(dateKey.substring(6));
        String year = dateKey.substring(0, 4);
        return monthAbbreviations[month - 1] + " " + date + ", " +
                year;
    }

    /**
     * Items get ids 1000 + i, so a listener recovers the position as id - 1000; the selected
     * caption is wrapped in <b> markers before AppState.styleMenu is applied.
     */
    public final void showPopupMenu(View anchor, String[] items, int selected, PopupMenu.OnMenuItemClickListener menuCallback) {
        ArrayList tasks = AppState.items;
        PopupMenu popup = new PopupMenu(activity, anchor);
        Menu menu = popup.getMenu();
        for (int i = 0; i < items.length; i++) {
            CharSequence caption = i == selected ? "<b>" + items[i] + "</b>" : items[i];
            menu.add(0, 1000 + i, i, caption);
        }

        popup.setOnMenuItemClickListener(menuCallback);

        AppState.styleMenu(popup);

        popup.show();
    }

    /**
     * The task popup lists visible tasks in list order, so the chosen position becomes taskIndex;
     * each report picker passes its own PopupChoiceListener mode.
     */
    public void txtReportTasksClicked(View view) {
        showPopupMenu(view, taskNames(AppState.items), taskIndex, new PopupChoiceListener(this, 2));
    }

    public void txtPeriodClicked(View view) {
        int position = periodIndex;
        showPopupMenu(view, periodNames, position, new PopupChoiceListener(this, 1));
    }

    public void txtReportTypeClicked(View view) {
        int position = reportType;
        String[] options = reportTypeNames;
        showPopupMenu(view, options, position, new PopupChoiceListener(this, 0));
    }
    //endregion

    //region Events
    public void txtTodayQuickClicked(View view) {
        // Opens the day list for today.
        this.showDayForOffset(0);
    }

    /**
     * The tag holds the EncodedPair of the tapped row.
     */
    public void editTaskClicked(View view) {
        EncodedPair task = (EncodedPair) view.getTag();
        showTaskDetails(task);
    }

    /**
     * Summary dialog for the selected task; showTitle true keeps the name out of the message
     * because it is the dialog title.
     */
    public void btnTaskClicked(View view) {
        EncodedPair task = MainActivity.getSelectedTask();
        String message = buildTaskSummary(task, true);
        message = "<font face='monospace'>" + message + "</font>";
        new AlertDialog.Builder(activity)
                .setTitle(task.getName())
                .setMessage(PremiumActivity.fromHtml(message))
                .setNegativeButton("CLOSE", null)
                .show();
    }

    public void viewTaskClicked(View view) {
        EncodedPair task = (EncodedPair) view.getTag();
        // Choosing a task saves its id, opens the calendar and jumps to today's month, then may
        // show an interstitial.
        AppState.selectedIndex = task.id;
        saveInt("SELECTED_TASK", task.id);
        this.refreshCalendar(true);
        this.showCalendar();
        this.txtTodayClicked(null);
        maybeShowInterstitialAd();
    }

    /**
     * The tag is "position,date", with a position in AppState.items and a yyyyMMdd date.
     */
    public void quickEditStatusClicked(View view) {
        String tag = view.getTag().toString();
        String[] parts = tag.split(",");
        int position = Integer.parseInt(parts[0]);
        String date = parts[1];
        String taskKey = "TASK_" + AppState.items.get(position).id;

        String taskMarks = prefs.getString(taskKey, "");

        // Cycles yes -> no -> partial -> blank -> yes
        if (taskMarks.contains("[" + date)) {
            taskMarks = taskMarks.replace(StringUtils.concat("[", date, "]"), "{" + date + "}");
        } else if (taskMarks.contains("{" + date)) {
            taskMarks = taskMarks.replace(StringUtils.concat("{", date, "}"), "(" + date + ")");
        } else if (taskMarks.contains("(" + date)) {
            taskMarks = taskMarks.replace("(" + date + ")", "");
        } else {
            taskMarks = taskMarks + "[" + date + "]";
        }

        saveString(taskKey, taskMarks);
        // The day list is refreshed through a posted UiTaskRunnable and the calendar redrawn,
        // since both show these marks.
        dayListView.post(new UiTaskRunnable(this, 0));

        refreshCalendar(true);
    }

    public void dateClicked(View view) {
        // The from-date view's id picks the title; SET hands the picker and view to
        // DialogClickListener mode 2, and BLANK goes to TextDialogListener.
        boolean isFromDate = view.getId() == 2131231252;

        DatePicker picker = new DatePicker(this);
        TextView dateText = (TextView) view;

        new AlertDialog.Builder(this)
                .setTitle(isFromDate ? "Select Start Date" : "Select End Date")
                .setIcon(getTintedDrawable(2131165527))
                .setView(picker)
                .setPositiveButton("SET", new DialogClickListener(this, picker, dateText, 2))
                .setNeutralButton("BLANK", new TextDialogListener(this, dateText))
                .setNegativeButton("CLOSE", null)
                .show();
    }

    /**
     * Note entry for the selected days: with any existing note it lists them with EDIT and DELETE,
     * otherwise it opens the editor empty.
     */
    public void btnNoteClicked(View view) {
        ArrayList noteIds = selectedDays;
        if (noteIds.isEmpty()) {
            showMessage("Please select one or more days.");
            return;
        }
        // noteIds is selectedDays itself, so this sort reorders the shared selection list, which
        // showDayNoteDialog later reads in that order.
        Collections.sort(noteIds, new ViewSortComparator(0));

        String diaryData = prefs.getString("COMMENT_" + AppState.selectedIndex, "");
        String monthName = this.monthNames[currentMonth];
        monthName = monthName.substring(0, 3);
        StringBuilder existingNotes = new StringBuilder();
        // noteDates and lastNoteText restart on each request; DeleteNotesListener receives the
        // note count and the comment string read here.
        noteDates = new ArrayList<>();
        lastNoteText = "";
        int nos = 0;

        for (int i = 0; i < noteIds.size(); i++) {
            String date = getCellDateKey(Integer.parseInt((String) noteIds.get(i)));
            String noteText = findNoteText(diaryData, date);
            // A day with a note adds a bold line and its date key; a day without one shows a dash.
            if (!noteText.equals("")) {
                existingNotes.append("<b>" + monthName + " " + date.substring(6) + ":</b> " + noteText + "<br>");
                lastNoteText = noteText;
                nos++;
                noteDates.add(date);
            } else {
                existingNotes.append(monthName + " " + date.substring(6) + ": - <br>");
            }
        }

        if (nos > 0) {
            new AlertDialog.Builder(activity)
                    .setTitle("Notes for " + monthName + " " + currentYear)
                    .setMessage(PremiumActivity.fromHtml("<font>" + existingNotes + "</font>"))
                    .setIcon(getTintedDrawable(2131165508))
                    .setPositiveButton("EDIT", new BackupDialogListener(this, 0))
                    .setNeutralButton("DELETE", new DeleteNotesListener(this, nos, diaryData))
                    .setNegativeButton("Cancel", null)
                    .show();
        } else {
            showDayNoteDialog("");
        }
    }

    /**
     * The close buttons go through onBackPressed, so they follow the same return rules and ad
     * check.
     */
    public void closeReport(View view) {
        onBackPressed();
    }

    public void imgCloseCalendarClicked(View view) {
        onBackPressed();
    }

    public void imgCloseQuickClicked(View view) {
        onBackPressed();
    }

    public void imgCloseTasksClicked(View view) {
        onBackPressed();
    }

    public void imgHelpQuickClicked(View view) {
        showDayHelp();
    }

    /**
     * Menu items get ids 1000 to 1003 in groups 0, 1, 1 and 2, and MenuItemHandler mode 4 gets the
     * icon ids.
     */
    public void imgTasksMoreClicked(View view) {
        MainActivity context = this.activity;
        ArrayList tasks = AppState.items;

        View anchor = findViewById(2131230957);

        PopupMenu popup = new PopupMenu(context, anchor);
        Menu menu = popup.getMenu();
        int[] groupList = {0, 1, 1, 2};
        CharSequence[] menuEntries = {"Add New Task", "Sort Tasks",
                "Unhide Tasks", "Help"};
        int[] iconIdList = {2131165377, 2131165435, 2131165443, 2131165407};
        for (int i = 0; i < 4; i++) {
            menu.add(groupList[i], i + 1000, 100, menuEntries[i])
                    .setIcon(getTintedDrawable(iconIdList[i]));
        }
        popup.setOnMenuItemClickListener(new MenuItemHandler(this, iconIdList, 4));

        popup.setForceShowIcon(true);
        popup.show();
    }

    /**
     * Same pattern for the main overflow with MenuItemHandler mode 1; it anchors to a fixed view,
     * which is why onCreateOptionsMenu can pass null.
     */
    public void imgMoreClicked(View view) {
        MainActivity context = this.activity;
        ArrayList tasks = AppState.items;

        View anchor = findViewById(2131230949);

        PopupMenu popup = new PopupMenu(context, anchor);
        Menu menu = popup.getMenu();
        int[] groupList = {0, 0, 0, 1};
        CharSequence[] menuEntries = {"Edit Task", "View Reports",
                "View Day Notes", "Help: How to use?"};
        int[] iconIdList = {2131165404, 2131165429, 2131165424, 2131165407};
        for (int i = 0; i < 4; i++) {
            menu.add(groupList[i], i + 1000, 100, menuEntries[i])
                    .setIcon(getTintedDrawable(iconIdList[i]));
        }
        popup.setOnMenuItemClickListener(new MenuItemHandler(this, iconIdList, 1));

        popup.setForceShowIcon(true);
        popup.show();
    }

    public void imgEditClicked(View view) {
        showTaskDetails(MainActivity.getSelectedTask());
    }

    public void imgAddClicked(View view) {
        showAddTaskDialog("", "");
    }

    /**
     * Builds the light-theme page and loads it into an unattached WebView whose
     * PrintingWebViewClient receives the job title.
     */
    public void imgPrintReportClicked(View view) {
        String html = buildReportPage(true);
        // Colons, such as those in the generation time, become underscores.
        String jobTitle = reportTitle.replace(':', '_');

        WebView printView = new WebView(this);
        printView.setWebViewClient(new PrintingWebViewClient(this, jobTitle));
        printView.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);
    }

    //region Send report
    public void imgSendReportClicked(View view) {
        // Same light-theme page and title handling as for printing.
        String html = buildReportPage(true);
        String jobTitle = reportTitle.replace(":", "_");

        // An empty PDF file is created in getFilesDir(); WebViewLoader writes into it, and
        // ReportShareCallback gets the file, title and page.
        File pdfFile = new File(getFilesDir(), jobTitle + ".pdf");
        try {
            pdfFile.createNewFile();
        } catch (IOException ignored) {

        }

        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", pdfFile);
        Intent shareIntent = new Intent();
        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(shareIntent,
                PackageManager.MATCH_DEFAULT_ONLY)) {
            grantUriPermission(resolveInfo.activityInfo.packageName, fileUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // One shared loader is created lazily under the class lock, and setting callback replaces
        // any earlier one.
        WebViewLoader loader;
        synchronized (WebViewLoader.class) {
            if (WebViewLoader.instance == null) {
                WebViewLoader.instance = new WebViewLoader();
            }
            loader = WebViewLoader.instance;
        }
        loader.callback = new ReportShareCallback(this, pdfFile, jobTitle, html);

        // If loading throws, the page is saved as HTML in reportsDir and shared instead.
        try {
            loader.load(activity, html, pdfFile);
        } catch (Exception ignored) {
            sendReportFile(writeReportFile(jobTitle + ".html", html));
        }
    }

    /**
     * Writes the text to a file in reportsDir and returns null on any failure, which
     * sendReportFile then reports.
     */
    public final File writeReportFile(String fileName, String contents) {
        try {
            File reportFile = new File(reportsDir, fileName);
            FileWriter writer = new FileWriter(reportFile);
            writer.write(contents);
            writer.flush();
            writer.close();
            return reportFile;
        } catch (Exception e) {
            return null;
        }
    }

    public final void sendReportFile(File reportFile) {
        if (reportFile == null) {
            showMessage("Unable to generate report!");
            return;
        }
        Intent intentShareFile = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type targets mail apps; without one the method stops with a message.
        intentShareFile.setType("message/rfc822");
        intentShareFile.putExtra(Intent.EXTRA_SUBJECT, reportTitle);
        intentShareFile.putExtra(Intent.EXTRA_TEXT, "The report is attached.");

        if (intentShareFile.resolveActivity(this.getPackageManager()) == null) {
            showMessage("No Mail apps found.");
            return;
        }

        // The URI comes from the FileProvider under the package name plus ".fileprovider", and
        // read and write grants go to each matching app.
        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", reportFile);
        intentShareFile.putExtra(Intent.EXTRA_STREAM, fileUri);

        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(intentShareFile,
                PackageManager.MATCH_DEFAULT_ONLY)) {
            grantUriPermission(resolveInfo.activityInfo.packageName, fileUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            startActivity(Intent.createChooser(intentShareFile, "Send Report via"));
        } catch (Exception ignored) {
            showMessage("Unable to find any app to share file with.");
        }
    }
    //endregion

    public void imgTasksListClicked(View view) {
        // Task switcher: "Add New Task" has id 999 in group 0 and each task has id 1000 + position
        // in group 1, handled by PopupChoiceListener mode 3.
        MainActivity context = this.activity;
        ArrayList tasks = AppState.items;

        PopupMenu popup = new PopupMenu(context, view);
        Menu menu = popup.getMenu();
        menu.add(0, 999, 0, "Add New Task")
                .setIcon(getTintedDrawable(2131165377));

        String[] items = taskNames(AppState.items);
        for (int i = 0; i < AppState.items.size(); i++) {
            // The selected task gets a different icon
            int drawable = (AppState.items.get(i).id == AppState.selectedIndex) ? 2131165394 : 2131165442;
            menu.add(1, 1000 + i, i, items[i]).setIcon(getTintedDrawable(drawable));
        }

        popup.setOnMenuItemClickListener(new PopupChoiceListener(this, 3));

        popup.setForceShowIcon(true);
        popup.show();
    }
    //endregion

    //region Task Methods
    public static String[] taskNames(ArrayList tasks) {
        // Names follow list order, so index i names the task at position i.
        String[] names = new String[tasks.size()];
        for (int i = 0; i < tasks.size(); i++) {
            names[i] = ((EncodedPair) tasks.get(i)).getName();
        }
        return names;
    }

    /**
     * Looks up AppState.selectedIndex among the visible tasks; if it is hidden or missing the
     * first visible task is returned, and an empty list makes get(0) throw.
     */
    public static EncodedPair getSelectedTask() {
        for (EncodedPair task : AppState.items) {
            if (task.id == AppState.selectedIndex) {
                return task;
            }
        }
        return AppState.items.get(0);
    }

    /**
     * The description goes on a small second line when present.
     */
    public final void updateSelectedTaskLabel() {
        EncodedPair currentTask = getSelectedTask();
        String name = currentTask.getName();
        String description = currentTask.getExtra();
        if (!description.isEmpty()) {
            selectedTaskLabel.setText(PremiumActivity.fromHtml(name + "<br><small>" + description + "</small>"));
        } else {
            selectedTaskLabel.setText(name);
        }
    }

    /**
     * Rebuilds allTasks, hiddenTasks and AppState.items from the TASKS string; an empty string
     * seeds and saves a single default task.
     */
    public final void loadTasks() {
        String tasksData = prefs.getString("TASKS", "");
        if (tasksData.equals("")) {
            tasksData = "0=Default Activity";
            saveString("TASKS", "0=Default Activity");
        }
        String[] entries = tasksData.split("\\|");
        String hiddenData = prefs.getString("HIDDEN_TASKS", "");
        ArrayList all = allTasks;
        all.clear();
        AppState.items.clear();
        ArrayList hidden = hiddenTasks;
        hidden.clear();
        for (String entry : entries) {
            EncodedPair task = new EncodedPair(entry);
            all.add(task);
            // A task is hidden when "[id]" appears in HIDDEN_TASKS; the brackets keep id 1 from
            // matching 12.
            if (hiddenData.contains("[" + task.id + "]")) {
                hidden.add(task);
            } else {
                AppState.items.add(task);
            }
        }
        // ALPHA or TIME sorts both lists; CUSTOM, the default, keeps the stored order.
        String sortType = prefs.getString("SORT_TYPE", "CUSTOM");
        boolean alphabetical = sortType.equals("ALPHA");
        boolean byTime = sortType.equals("TIME");
        if (alphabetical || byTime) {
            Collections.sort(AppState.items, new TaskComparator(1, alphabetical));
            Collections.sort(hidden, new TaskComparator(0, alphabetical));
        }
        // Needs selectedTaskLabel, which onCreate finds before calling loadTasks.
        updateSelectedTaskLabel();
    }
    //endregion

    //region Summary DayCell
    public final void styleDayCell(TextView dayCell, int status) {
        // Maps cell status to drawable code: yes 0 to 2, partial 4 to 3, no 1 to 4, blank 2 to 5,
        // the same codes the summary buttons use; status 3 is not listed and leaves the cell
        // unstyled.
        int[] statusList = {0, 4, 1, 2};
        int[] drawableStatuses = {2, 3, 4, 5};
        int id = ((View) dayCell.getParent()).getId();

        // Selection and a note both change the drawable, so each redraw reads them again.
        boolean selected = this.selectedDays.contains("" + id);

        String diaryData = prefs.getString("COMMENT_" + AppState.selectedIndex, "");
        String note = findNoteText(diaryData, getCellDateKey(id));
        boolean hasNote = !note.equals("");

        for (int i = 0; i < statusList.length; i++) {
            if (statusList[i] == status) {
                dayCell.setBackground(AppState.statusDrawable(this.activity, drawableStatuses[i], selected, hasNote));
                int effectColor = drawableStatuses[i];

                id = ((View) dayCell.getParent()).getId();
                // Today is bold and underlined only in today's month; the flags are cleared
                // elsewhere because cell views are reused from month to month.
                boolean isToday = currentYear == thisYear && currentMonth == thisMonth
                        && Integer.parseInt(findViewById(id).getTag().toString().split("_")[2]) == todayDay;
                dayCell.setTextColor(AppState.statusTextColor(effectColor, isToday));

                if (isToday) {
                    dayCell.setTypeface(Typeface.DEFAULT_BOLD);
                    dayCell.setPaintFlags(dayCell.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    dayCell.setTypeface(Typeface.DEFAULT);
                    dayCell.setPaintFlags(dayCell.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                }
                break;
            }
        }
    }
    //endregion

    public final void updateStatusButtons(ArrayList statusButtons) {
        // Position i takes status statusList[i], in the order yes, partial, no, blank.
        int[] statusList = {0, 4, 1, 2};

        for (int i = 0; i < statusButtons.size(); i++) {
            TextView summaryButton = (TextView) statusButtons.get(i);
            int status = statusList[i];
            if (status == 0) {
                summaryButton.setBackground(AppState.statusDrawable(activity, 2, false, false));
            } else if (status == 4) {
                summaryButton.setBackground(AppState.statusDrawable(activity, 3, false, false));
            } else if (status == 1) {
                summaryButton.setBackground(AppState.statusDrawable(activity, 4, false, false));
            } else {
                summaryButton.setBackground(AppState.statusDrawable(activity, 5, false, false));
            }

            // A check mark shows on the button whose status equals checkedStatus.
            summaryButton.setText((statusList[i] == checkedStatus) ? "\u2714" : "");
        }
    }

    /**
     * Counts statuses and notes across the 42 cell tags of the shown month and writes them into
     * the five summary buttons.
     */
    public final void updateSummaryCounts() {
        int yCount = 0;
        int pCount = 0;
        int nCount = 0;
        int bCount = 0;
        int nosCount = 0;

        for (int id = 1; id <= 42; id++) {
            String[] parts = findViewById(id).getTag().toString().split("_");
            int status = Integer.parseInt(parts[3]);
            // Cells outside the month carry day "0" and are not counted; a tag "0_3_1_0" is day 1
            // marked yes.
            if (!parts[2].equals("0")) {
                if (status == 0) {
                    yCount++;
                } else if (status == 4) {
                    pCount++;
                } else if (status == 1) {
                    nCount++;
                } else {
                    bCount++;
                }
            }

            // Notes are counted by date key for every cell id, and the comment string is read
            // again for each cell.
            String notesList = prefs.getString("COMMENT_" + AppState.selectedIndex, "");
            if (!findNoteText(notesList, getCellDateKey(id)).equals("")) {
                nosCount++;
            }
        }
        // Order matches statusLabels and summaryColors.
        String[] summaries = new String[]{StringUtils.joinCount(yCount, "<b>Y</b> ", ""),
                StringUtils.joinCount(pCount, "<b>P</b> ", ""),
                StringUtils.joinCount(nCount, "<b>N</b> ", ""),
                StringUtils.joinCount(bCount, "<b>X</b> ", ""),
                StringUtils.joinCount(nosCount, "<b>C</b> ", "")};

        for (int i = 0; i < this.summaryViews.size(); i++) {
            TextView summaryButton = (TextView) summaryViews.get(i);
            summaryButton.setText(PremiumActivity.fromHtml(summaries[i] + "<br><small>" + statusLabels[i]));
            int color = summaryColors[i];
            summaryButton.setBackground(AppState.statusDrawable(this.activity, color, false, false));
            summaryButton.setTextColor(AppState.statusTextColor(color, false));
        }
    }

    //region Show Menu
    public final void showMenu() {
        // Resets both screen fields to MENU, rebuilds the eight-item grid adapter and shows the
        // menu panel.
        previousScreen = "MENU";
        currentScreen = "MENU";
        dayListView.setAdapter(null);
        updateTitle();

        boolean pro = isPro;
        // Icon size is 1/16 of the width, less the ad height for non-pro users.
        int itemSize = (pro ? screenWidth : screenWidth - (pro ? 0 : getAdSize().a(self))) / 16;

        String[] menuItemNames = new String[]{"Calendar", "Day View", "My Tasks", "Reports", "Backup",
                "Settings", "Help", "Upgrade"};

        int[] menuItemIds = new int[]{this.getIconId("ic_calendar_view"), this.getIconId("ic_day_view"),
                2131165440, 2131165428, 2131165381, 2131165433, 2131165409, 2131165434};
        // Pro users see Feedback in place of Upgrade.
        if (isPro) {
            menuItemNames[7] = "Feedback";
            menuItemIds[7] = 2131165416;
        }

        IconTextAdapter menuAdapter = new IconTextAdapter(this.activity, android.R.layout.select_dialog_item, menuItemNames);
        menuAdapter.context = this.activity;
        menuAdapter.labels = menuItemNames;
        menuAdapter.icons = menuItemIds;
        menuAdapter.iconSize = itemSize;
        int fontMin = this.activity.getResources().getDimensionPixelSize(2131100235);
        int fontMax = this.activity.getResources().getDimensionPixelSize(2131100234);
        // Font size is twice the icon size, clamped between two dimension resources.
        if ((menuAdapter.fontSize = itemSize * 2) < fontMin) {
            menuAdapter.fontSize = fontMin;
        }
        if (menuAdapter.fontSize > fontMax) {
            menuAdapter.fontSize = fontMax;
        }

        menuGrid.setAdapter(menuAdapter);
        // The listener gets the icon ids.
        menuGrid.setOnItemClickListener(new MenuItemClickListener(this, menuItemIds));
        showPanel(menuPanel);
    }

    public final void updateTitle() {
        String promoter = (isPro) ? " Pro" : "";
        titleHtml = "<b>" + getString(2131755039) + promoter + "</b><br><small>";
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            titleHtml = titleHtml + "Ver. " + version + " ";
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String html = titleHtml = StringUtils.appendAll(new StringBuilder(), titleHtml, "\u00a9 Examplesoft</small>");
        titleText.setText(PremiumActivity.fromHtml(html));
    }
    //endregion

    //region Ads
    public final void onDialogConfirm() {
        // pendingPurchase is set before the purchase flow starts.
        pendingPurchase = true;
        launchPurchaseFlow();
    }

    /**
     * Shows an interstitial for non-pro users with ads enabled once adGapMinutes have passed since
     * the last one.
     */
    public final void maybeShowInterstitialAd() {
        if (!isPro && !isAdsDisabled()) {
            boolean adDue;
            if (adGapMinutes != 0L && !isPro && !isAdsDisabled()) {
                long currentTimeMillis = System.currentTimeMillis();
                SharedPreferences preferences = adPrefs;
                String key = lastInterstitialKey;
                // With no recorded time, now is stored, so the first ad waits a full gap; with a
                // gap of 5, due means 300000 ms since the stored time.
                if (!preferences.contains(key)) {
                    adPrefs.edit().putLong(lastInterstitialKey, System.currentTimeMillis()).commit();
                }
                adDue = currentTimeMillis - adPrefs.getLong(key, 0L) >= adGapMinutes * 60000L;
            } else {
                adDue = false;
            }
            // These log lines repeat the time lookup and do not change adDue.
            Log.i("appdebug", "In checkAndShowAd");
            Log.i("appdebug", " AdDue: " + adDue);
            Log.i("appdebug", " PlayedCount: " + adPrefs.getInt(playedCountKey, 0));
            StringBuilder gapMessage = new StringBuilder(" Ad Gap mins: ");
            long currentTimeMillis = System.currentTimeMillis();
            SharedPreferences preferences = adPrefs;
            String key = lastInterstitialKey;
            if (!preferences.contains(key)) {
                adPrefs.edit().putLong(lastInterstitialKey, System.currentTimeMillis()).commit();
            }
            Log.i("appdebug", gapMessage.append((currentTimeMillis - adPrefs.getLong(key, 0L)) / 60000L).toString());
            Log.i("appdebug", " Config Min AD Gap (mins): " + adGapMinutes);
            if (adDue) {
                Log.i("appdebug", "In showSplashAd");
                // Loading needs ad initialisation started and consent allowing ads; a progress
                // dialog covers the wait.
                if (!isPro && !isAdsDisabled() && initStarted.get() && adsInitializer.canRequestAds()) {
                    String title = getString(2131755093);
                    String message = getString(2131755215);
                    dismissProgressDialog();
                    (progressDialog = new ProgressDialog(self)).setTitle(title);
                    progressDialog.setMessage(message);
                    progressDialog.setIndeterminate(false);
                    progressDialog.show();
                    Log.i("appdebug", "In In loadAndShowInterstitialAd");
                    long requestedAt = System.currentTimeMillis();
                    RequestOptions options = new RequestOptions(21);
                    AdLoadRequest request = new AdLoadRequest(options);
                    // The time is stored before the request, so a load that fails still counts
                    // towards the gap; InterstitialAdLoader gets the request time.
                    adPrefs.edit().putLong(lastInterstitialKey, System.currentTimeMillis()).commit();
                    InterstitialLoader.load(this, "ca-app-pub-0000000000000000/0000000000", request,
                            new InterstitialAdLoader(this, requestedAt));
                }
            }
        }
    }
    //endregion

    //region Show Day Help
    public final void showDayHelp() {
        // Day view help, opened once from showDayForOffset and from the help button.
        new AlertDialog.Builder(activity)
                .setIcon(getTintedDrawable(2131165407))
                .setTitle("Day View Help")
                .setMessage("Tap the task row to edit the status and comments.\n\n" +
                        "To cycle through the available statuses click the status indicator.")
                .setPositiveButton("CLOSE", null)
                .show();
    }
    //endregion

    //region Show hidden tasks
    public final void showHiddenTasksDialog() {
        // Nothing to show when no task is hidden.
        ArrayList taskPlans = hiddenTasks;

        if (taskPlans.isEmpty()) {
            showMessage("No hidden tasks!");
            return;
        }
        ArrayList hiddenTasksToShow = new ArrayList<>();

        // Checked names are collected into hiddenTasksToShow, which SortDialogListener mode 1
        // reads on UNHIDE; no item starts checked.
        new AlertDialog.Builder(activity)
                .setIcon(getTintedDrawable(2131165443))
                .setTitle(taskPlans.size() + " Hidden Tasks")
                .setMultiChoiceItems(MainActivity.taskNames(taskPlans), null,
                        new MultiChoiceSelectionListener(hiddenTasksToShow))
                .setPositiveButton("UNHIDE", new SortDialogListener(this, hiddenTasksToShow, 1))
                .setNegativeButton("CANCEL", null)
                .show();
    }
    //endregion

    public final void showTaskDetails(EncodedPair task) {
        // EDIT and DELETE/HIDE go to TaskDialogClickListener modes 0 and 1.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Edit/View Task")
                .setMessage(PremiumActivity.fromHtml("<font face='monospace'>" + buildTaskSummary(task, false) + "</font>"))
                .setIcon(getTintedDrawable(2131165353))
                .setPositiveButton("EDIT", new TaskDialogClickListener(this, task, 0));
        // DELETE/HIDE only appears with more than one visible task, so the last one cannot be
        // removed from this dialog.
        if (AppState.items.size() > 1) {
            builder.setNeutralButton("DELETE/HIDE", new TaskDialogClickListener(this, task, 1));
        }
        builder.setNegativeButton("CANCEL", null).show();
    }

    /**
     * Summarises one task's marks: counts per status, first and last marked date, and unmarked
     * days between them.
     */
    public final String buildTaskSummary(EncodedPair task, boolean showTitle) {
        String taskMarks = prefs.getString("TASK_" + task.id, "");

        // Each count is the number of that bracket, found by removing it and comparing lengths, so
        // "[d1][d2]{d3}" gives Y=2 and N=1.
        int yCount = taskMarks.length() - taskMarks.replace("[", "").length();
        int pCount = taskMarks.length() - taskMarks.replace("(", "").length();
        int nCount = taskMarks.length() - taskMarks.replace("{", "").length();

        // Sorting yyyyMMdd strings sorts them by date.
        ArrayList valueList = extractDates(taskMarks, "[({");

        String firstDate = "-";
        String lastDate = "-";
        int days = 0;
        if (!valueList.isEmpty()) {
            try {
                Collections.sort(valueList);

                Date date = dateKeyFormat.parse((String) valueList.get(0));
                firstDate = displayDateFormat.format(date);

                Date lastDateObj;
                if (valueList.size() == 1) {
                    lastDateObj = date;
                    lastDate = firstDate;
                } else {
                    lastDateObj = dateKeyFormat.parse((String) valueList.get(valueList.size() - 1));
                    lastDate = displayDateFormat.format(lastDateObj);
                }
                // days comes from daysBetween over the first and last marked dates; a parse
                // failure sets it to 0.
                days = daysBetween(date, lastDateObj);
            } catch (Exception ignored) {
                days = 0;
            }
        }

        // The name is added in bold only when the dialog title does not show it.
        String taskDescription = (!showTitle ? "<b>" + task.getName() + "</b><br>" : "") + task.getExtra();

        if ((yCount > 0) || (pCount > 0) || (nCount > 0)) {
            // X is the days in the span without any mark.
            int xCount = days - yCount - pCount - nCount;
            String statusSummary = String.format("<b>Y=%d P=%d N=%d X=%d</b>", yCount, pCount, nCount, xCount)
                    .replace(" ", "&nbsp;&nbsp;");

            taskDescription = taskDescription + "<br><br>Active Period:<b><br>" + firstDate + " - " + lastDate
                    + "</b><br><br>Overall Stats:<br>" + statusSummary;
        } else {
            taskDescription = taskDescription + "<br><br>No task entries yet";
        }
        return taskDescription;
    }

    /**
     * 7 becomes "07" and 12 stays "12"; only one-character results get a zero.
     */
    public static String padTwoDigits(int i) {
        String text = "" + i;
        return text.length() == 1 ? "0".concat(text) : text;
    }

    /**
     * Targets the Play Store app only; any failure, such as the app being absent, is ignored.
     */
    public final void openStorePage(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage("com.android.vending");
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Date key for a cell from the shown month and the day in its tag; a tag "0_3_1_0" in month
     * index 2 gives the year, "03" and "01".
     */
    public final String getCellDateKey(int cellId) {
        String[] tagParts = this.findViewById(cellId).getTag()
                .toString().split("_");
        StringBuilder date = new StringBuilder("").append(currentYear).append(padTwoDigits(currentMonth + 1));
        String day = tagParts[2];
        return date.append(day.length() == 1 ? "0".concat(day) : day).toString();
    }

    /**
     * Returns "" when the date has no note.
     */
    public static String findNoteText(String diaryData, String date) {
        int diaryIndex = diaryData.indexOf("[" + date);
        if (diaryIndex == -1) {
            return "";
        }
        // The note starts after "[", the 8-digit date and one more character
        try {
            // The note ends at the first ']' after the match; with no ']' the substring throws and
            // "" is returned.
            return diaryData.substring(diaryIndex + 10, diaryData.indexOf(']', diaryIndex));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Comment entries for a task within the bounds, sorted by date; the first DayInfo argument is
     * 0 for yes, 1 for no, 3 for partial and 2 for no mark.
     */
    public static ArrayList getTaskComments(int taskId, int fromDate, int toDate, String taskName) {
        String comments = prefs.getString("COMMENT_" + taskId, "");
        String taskMarks = prefs.getString("TASK_" + taskId, "");
        ArrayList dates = extractDates(comments, "[");
        Collections.sort(dates);
        // A 0 bound becomes "00000000" or "99999999", so every eight-digit key passes that side.
        String from = fromDate == 0 ? "00000000" : "" + fromDate;
        String to = toDate == 0 ? "99999999" : "" + toDate;
        ArrayList entries = new ArrayList<>();
        for (int i = 0; i < dates.size(); i++) {
            String date = (String) dates.get(i);
            if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                int status = taskMarks.contains("[".concat(date)) ? 0
                        : taskMarks.contains("{".concat(date)) ? 1 : taskMarks.contains("(".concat(date)) ? 3 : 2;
                entries.add(new DayInfo(status, taskName, date, findNoteText(comments, date)));
            }
        }
        return entries;
    }

    /**
     * One record per marked date within the bounds, as (date, yes, part, no) flags, grouped yes,
     * then partial, then no rather than in date order.
     */
    public static ArrayList getTaskEntries(int taskId, int fromDate, int toDate) {
        String taskMarks = prefs.getString("TASK_" + taskId, "");
        ArrayList yesDates = extractDates(taskMarks, "[");
        ArrayList partDates = extractDates(taskMarks, "(");
        ArrayList noDates = extractDates(taskMarks, "{");
        ArrayList records = new ArrayList<>();
        String from = fromDate == 0 ? "00000000" : "" + fromDate;
        String to = toDate == 0 ? "99999999" : "" + toDate;
        for (int i = 0; i < yesDates.size(); i++) {
            String date = (String) yesDates.get(i);
            if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                records.add(new DayRecord(Integer.parseInt(date), 1, 0, 0));
            }
        }
        for (int i = 0; i < partDates.size(); i++) {
            String date = (String) partDates.get(i);
            if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                records.add(new DayRecord(Integer.parseInt(date), 0, 1, 0));
            }
        }
        for (int i = 0; i < noDates.size(); i++) {
            String date = (String) noDates.get(i);
            if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                records.add(new DayRecord(Integer.parseInt(date), 0, 0, 1));
            }
        }
        return records;
    }

    /**
     * Underlined bold upper-case heading followed by a blank line.
     */
    public static String boldHeader(String header) {
        return "<u><b>" + header.toUpperCase() + "</b></u><br><br>";
    }

    public static Bitmap captureBitmap(View view) {
        // RGB_565 has no alpha channel; a view that has not been laid out has zero size, and
        // createBitmap throws for it.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    //region Reports
    public final void showReports(boolean isFromSpinner) {
        // Opens the report panel from saved settings: finds its views once, restores type, period,
        // task and range, recomputes preset ranges, saves, then builds and loads the page.
        currentScreen = "REPORTS";

        if (!reportsInitialized) {
            reportsInitialized = true;

            reportTypeView = (TextView) findViewById(2131231251);
            periodView = (TextView) findViewById(2131231248);
            taskView = (TextView) findViewById(2131231249);
            fromDateView = (TextView) findViewById(2131231252);
            toDateView = (TextView) findViewById(2131231246);

            applySizeToViews(screenWidth / 2, 0, 0, 2131231251, 2131231248, 2131231252, 2131231246);

            reportPanel.setOnTouchListener(new ConsumeTouchListener(0));
        }

        String defDate = monthKeyFormat.format(Calendar.getInstance().getTime());
        int taskId = AppState.selectedIndex;
        // Default settings: monthly report, this month, the selected task, and the first to last
        // day of this month.
        String defValue = "0|0|" + taskId + "|" + defDate + "01|" + defDate + daysInMonth(defDate);
        // The -1 limit keeps empty trailing fields, so an all-time range still splits into five
        // parts.
        String[] settings = prefs.getString("REPORT_SETTINGS", defValue).split("\\|", -1);

        reportType = Integer.parseInt(settings[0]);
        // The all-tasks summary (type 2) hides the task picker.
        if (reportType == 2) {
            taskView.setVisibility(View.GONE);
        } else {
            taskView.setVisibility(View.VISIBLE);
        }
        periodIndex = Integer.parseInt(settings[1]);
        taskIndex = 0;
        try {
            // A call from a spinner keeps the selected task instead of the saved one; an id not
            // found in the list leaves position 0.
            if (!isFromSpinner) {
                taskId = Integer.parseInt(settings[2]);
            }

            ArrayList tasks = AppState.items;
            int taskIdIndex = 0;
            for (int i = 0; i < tasks.size(); i++) {
                if (((EncodedPair) tasks.get(i)).id == taskId) {
                    taskIdIndex = i;
                    break;
                }
            }
            taskIndex = taskIdIndex;
            if (taskIdIndex >= AppState.items.size()) {
                taskIndex = 0;
            }
            taskView.setText(AppState.items.get(taskIndex).getName());
        } catch (Exception ignored) {
            taskIndex = 0;
            taskView.setText("");
        }
        // Saved dates are shown first; each preset period overwrites them below, and custom keeps
        // them.
        fromDateView.setTag(settings[3]);
        fromDateView.setText("FROM: " + formatDateKey(settings[3]));
        toDateView.setTag(settings[4]);
        toDateView.setText("TO: " + formatDateKey(settings[4]));

        reportTypeView.setText(reportTypeNames[reportType]);
        periodView.setText(periodNames[periodIndex]);
        int[] dateRangeViewIds = {2131230852};
        for (int i = 0; i < dateRangeViewIds.length; i++) {
            findViewById(dateRangeViewIds[i]).setVisibility(View.GONE);
        }
        switch (periodIndex) {
            case 0: //This Month
                setReportRange(0);
                break;
            case 1: //Last Month
                setReportRange(1);
                break;
            case 2:
                setReportRange(3);
                break;
            case 3:
                setReportRange(6);
                break;
            case 4:
                setReportRange(12);
                break;
            case 5: //All time
                setReportRange(-1);
                break;
            // Custom shows the date range view so the user can set both ends.
            case 6: //Custom
                int[] dateRangeViewIds2 = {2131230852};
                for (int i = 0; i < dateRangeViewIds2.length; i++) {
                    findViewById(dateRangeViewIds2[i]).setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        saveReportSettings();

        // reportText is built before buildReportPage, which reads it.
        reportText = buildReportBody();
        reportWebView.loadDataWithBaseURL(null, buildReportPage(false), "text/HTML", "UTF-8", null);

        showPanel(reportPanel);
    }

    /**
     * Builds the report HTML for reportType from the task at taskIndex and the from/to tags, with
     * a header, generation time and period line.
     */
    public final StringBuilder buildReportBody() {
        StringBuilder builder = new StringBuilder();
        int index = this.taskIndex;
        int taskId = AppState.items.get(index).id;
        ArrayList tasks = AppState.items;
        String taskName = ((EncodedPair) tasks.get(index)).getName();
        String fromTag = fromDateView.getTag().toString();
        // A "" tag becomes 0, an open bound.
        int fromDate = fromTag.equals("") ? 0 : Integer.parseInt(fromTag);
        String toTag = toDateView.getTag().toString();
        int toDate = toTag.equals("") ? 0 : Integer.parseInt(toTag);
        String title = getResources().getString(2131755039) + " Tasks Report";
        String generatedAt = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        reportTitle = title + " " + generatedAt;
        builder.append("<b>" + title + "</b><br>");
        builder.append("Generated on " + generatedAt + "<br><br>");
        // With one bound the period reads After or Before; with both bounds 0 no period line is
        // printed.
        if (fromDate != 0 && toDate == 0) {
            builder.append("<b>PERIOD: </b>After " + formatDateKey("" + fromDate) + "<br><br>");
        } else if (fromDate == 0 && toDate != 0) {
            builder.append("<b>PERIOD: </b>Before " + formatDateKey("" + toDate) + "<br><br>");
        } else if (fromDate != 0 && toDate != 0) {
            if (fromDate == toDate) {
                builder.append("<b>PERIOD: </b>" + formatDateKey("" + fromDate) + "<br><br>");
            } else {
                builder.append("<b>PERIOD: </b>" + formatDateKey("" + fromDate) + " - " + formatDateKey("" + toDate)
                        + "<br><br>");
            }
        }
        int type = this.reportType;
        MainActivity context = this.activity;
        String[] typeNames = this.reportTypeNames;
        String monthlyText = "No data to report<br>";
        // Prints overall totals first, then one table row per month with bars for yes, partial, no
        // and blank.
        if (type == 0) {
            // Monthly report
            ReportGenerator generator = new ReportGenerator(context, getTaskEntries(taskId, fromDate, toDate));
            builder.append(boldHeader(typeNames[type]));
            builder.append("<b>TASK: </b>" + taskName + "<br><br>");
            ArrayList months = generator.monthlySummaries();
            if (months.isEmpty()) {
                builder.append("No data to report<br>");
            } else {
                int yesTotal = 0;
                int partTotal = 0;
                int noTotal = 0;
                int blankTotal = 0;
                for (MonthSummary summary : (ArrayList<MonthSummary>) months) {
                    yesTotal += summary.yesCount;
                    partTotal += summary.partCount;
                    noTotal += summary.noCount;
                    blankTotal += summary.blankCount();
                }
                builder.append("<b>Totals: " + ReportGenerator.formatCounts(true, yesTotal, partTotal, noTotal, blankTotal)
                        + "</b><br>");
                if (!months.isEmpty()) {
                    StringBuilder table = new StringBuilder();
                    String color = AppState.foregroundColor();
                    int border = generator.borderWidth;
                    table.append("<table style='border:" + border + "px  solid " + color + ";border-collapse:collapse;'>");
                    for (int i = 0; i < months.size(); i++) {
                        MonthSummary summary = (MonthSummary) months.get(i);
                        int yes = summary.yesCount;
                        int part = summary.partCount;
                        int no = summary.noCount;
                        int blank = summary.blankCount();
                        int monthKey = summary.month;
                        String heading;
                        // Month keys are yyyyMM: the last two digits pick the name (03 gives index
                        // 2) and the first four give the year; keys of 0 or below get no heading.
                        if (monthKey <= 0) {
                            heading = "";
                        } else {
                            String monthName = summary.monthNames[monthKey % 100 - 1];
                            String year = ("" + monthKey).substring(0, 4);
                            heading = StringUtils.appendAll(new StringBuilder().append(monthName).append(" ").append(year)
                                    .append(" ("), ReportGenerator.formatCounts(false, summary.yesCount, summary.partCount,
                                    summary.noCount, summary.blankCount()), ")");
                        }
                        table.append("<tr style='border-bottom:" + border + "px  solid " + color + ";'>");
                        table.append("<td><div style='padding-top:4vw; padding-bottom:2vw;'><b>" + heading + "</b></div>");
                        // barSpan takes a count, a colour code and a status letter.
                        table.append(ReportGenerator.barSpan(yes, 2, 'Y'));
                        table.append(ReportGenerator.barSpan(part, 3, 'P'));
                        table.append(ReportGenerator.barSpan(no, 4, 'N'));
                        table.append(ReportGenerator.barSpan(blank, 5, 'X'));
                        table.append("</td></tr>");
                    }
                    monthlyText = table.append("</table>").toString();
                }
                builder.append(monthlyText);
            }
        } else if (type == 1) {
            // Task calendar: one small calendar per month with entries
            ReportGenerator generator = new ReportGenerator(context, getTaskEntries(taskId, fromDate, toDate));
            builder.append(boldHeader(typeNames[type]));
            builder.append("<b>TASK: </b>" + taskName + "<br><br>");
            // Groups entries by yyyyMM (date / 100), joining day numbers per status with commas;
            // day is date % 100, so "5" not "05".
            HashMap map = new HashMap<>();
            ArrayList monthKeys = new ArrayList<>();
            ArrayList records = generator.entries;
            for (int i = 0; i < records.size(); i++) {
                DayRecord record = (DayRecord) records.get(i);
                int month = record.date / 100;
                Integer key = month;
                String day = "" + record.date % 100;
                if (month > 0) {
                    boolean known = map.containsKey(key);
                    int part = record.part;
                    int yes = record.yes;
                    if (known) {
                        MonthDays days = (MonthDays) map.get(key);
                        if (yes == 1) {
                            days.yesDays = StringUtils.appendAll(new StringBuilder().append(days.yesDays),
                                    days.yesDays.equals("") ? "" : ",", day);
                        } else if (part == 1) {
                            days.partDays = StringUtils.appendAll(new StringBuilder().append(days.partDays),
                                    days.partDays.equals("") ? "" : ",", day);
                        } else {
                            days.noDays = StringUtils.appendAll(new StringBuilder().append(days.noDays),
                                    days.noDays.equals("") ? "" : ",", day);
                        }
                        map.put(key, days);
                    } else {
                        // The first record of a month creates its MonthDays with that day in the
                        // matching list only.
                        map.put(key, yes == 1 ? new MonthDays(month, day, "", "")
                                : part == 1 ? new MonthDays(month, "", day, "") : new MonthDays(month, "", "", day));
                        monthKeys.add(key);
                    }
                }
            }
            Collections.sort(monthKeys);
            ArrayList months = new ArrayList<>();
            // Keys sort ascending and are read backwards, so the newest month comes first.
            for (int i = monthKeys.size() - 1; i >= 0; i--) {
                months.add((MonthDays) map.get(monthKeys.get(i)));
            }
            if (months.isEmpty()) {
                builder.append("No data to report<br>");
                return builder;
            }
            boolean mondayFirst = prefs.getBoolean("MONDAY_WEEK", false);
            StringBuilder calendars = new StringBuilder("<font face='monospace'>");
            for (int i = 0; i < months.size(); i++) {
                MonthDays days = (MonthDays) months.get(i);
                int year = days.month / 100;
                int monthIndex = days.month % 100 - 1;
                String color = AppState.foregroundColor();
                StringBuilder heading = new StringBuilder("<b>");
                String monthTitle;
                if (days.month <= 0) {
                    monthTitle = "";
                } else {
                    monthTitle = days.monthNames[days.month % 100 - 1] + " " + ("" + days.month).substring(0, 4);
                }
                calendars.append(heading.append(monthTitle).append("</b><br>").toString());
                int border = generator.borderWidth;
                calendars.append("<table style='border:" + border + "px  solid " + color + ";border-collapse:collapse;'>");
                calendars.append("<tr style='border-bottom:" + border + "px  solid " + color + ";'>");
                String dayNames = mondayFirst ? "Mo,Tu,We,Th,Fr,Sa,Su" : "Su,Mo,Tu,We,Th,Fr,Sa";
                StringBuilder headerRow = new StringBuilder();
                StringBuilder headerCells = new StringBuilder();
                for (String dayName : dayNames.split(",")) {
                    headerCells.append(ReportGenerator.cell(2, 1, dayName));
                }
                calendars.append(headerRow.append(headerCells.toString()).append("</tr>").toString());
                // Lists are split from the comma strings; an empty string gives one "" element,
                // which matches no day.
                ArrayList yesList = new ArrayList<>(Arrays.asList(days.yesDays.split(",")));
                ArrayList partList = new ArrayList<>(Arrays.asList(days.partDays.split(",")));
                ArrayList noList = new ArrayList<>(Arrays.asList(days.noDays.split(",")));
                MonthDisplayHelper helper = new MonthDisplayHelper(year, monthIndex, mondayFirst ? 2 : 1);
                int numberOfDays = helper.getNumberOfDaysInMonth();
                // Days without a mark show the none cell with 'X' turned into '-'; cells outside
                // the month use the blank cell.
                String blankCell = generator.noneCell.replace('X', '-');
                int day = 0;
                for (int row = 0; row < 6; row++) {
                    calendars.append("<tr>");
                    for (int column = 0; column < 7; column++) {
                        if (helper.isWithinCurrentMonth(row, column)) {
                            day = helper.getDayAt(row, column);
                            if (yesList.contains("" + day)) {
                                calendars.append(generator.yesCell);
                            } else if (partList.contains("" + day)) {
                                calendars.append(generator.partCell);
                            } else if (noList.contains("" + day)) {
                                calendars.append(generator.noCell);
                            } else {
                                calendars.append(blankCell);
                            }
                        } else {
                            calendars.append(generator.blankCell);
                        }
                    }
                    calendars.append("</tr>");
                    // Rows stop once the last day is written, so a five-row month gets no empty
                    // sixth row.
                    if (day >= numberOfDays) {
                        break;
                    }
                }
                calendars.append("</table>&nbsp;<br>");
            }
            builder.append(calendars.toString());
            return builder;
        } else if (type == 2) {
            // Summary of all tasks
            builder.append(boldHeader(typeNames[type]));
            // Summary over every visible task, ignoring taskIndex; a task without entries gets an
            // empty period and prints "No activity logged".
            ArrayList summaries = new ArrayList<>();
            for (EncodedPair task : (ArrayList<EncodedPair>) tasks) {
                ArrayList entries = getTaskEntries(task.id, fromDate, toDate);
                if (entries.isEmpty()) {
                    summaries.add(new TaskSummary(task.getName(), 0, 0, 0, 0, ""));
                } else {
                    ReportGenerator generator = new ReportGenerator(context, entries);
                    String name = task.getName();
                    ArrayList records = generator.entries;
                    TaskSummary summary;
                    if (records.isEmpty()) {
                        summary = null;
                    } else {
                        // First and last dates start at extreme values and narrow as records are
                        // read.
                        int first = 99999999;
                        int last = 0;
                        int yes = 0;
                        int part = 0;
                        int no = 0;
                        for (int i = 0; i < records.size(); i++) {
                            DayRecord record = (DayRecord) records.get(i);
                            int date = record.date;
                            if (date < first) {
                                first = date;
                            }
                            if (date > last) {
                                last = date;
                            }
                            yes += record.yes;
                            part += record.part;
                            no += record.no;
                        }
                        DateFormat format = generator.dayFormat;
                        int totalDays = 0;
                        String period;
                        try {
                            totalDays = daysBetween(format.parse("" + first), format.parse("" + last));
                            int firstYear = first / 10000;
                            int lastYear = last / 10000;
                            int firstMonth = first % 10000 / 100 - 1;
                            int lastMonth = last % 10000 / 100 - 1;
                            int firstDay = first % 100;
                            int lastDay = last % 100;
                            String[] names = generator.monthNames;
                            // Period text has three forms: same month (names[2] + " 5-20, " +
                            // year), same year, or two different years.
                            if (firstYear == lastYear && firstMonth == lastMonth) {
                                period = names[firstMonth] + " " + firstDay + "-" + lastDay + ", " + firstYear;
                            } else if (firstYear == lastYear) {
                                period = names[firstMonth] + " " + firstDay + " - " + names[lastMonth] + " " + lastDay
                                        + ", " + firstYear;
                            } else {
                                period = names[firstMonth] + " " + firstDay + ", " + firstYear + " - " + names[lastMonth]
                                        + " " + lastDay + ", " + lastYear;
                            }
                        } catch (Exception e) {
                            period = "";
                        }
                        summary = new TaskSummary(name, yes, part, no, totalDays, period);
                    }
                    summaries.add(summary);
                }
            }
            String summaryText;
            if (summaries.isEmpty()) {
                summaryText = "No data to report<br>";
            } else {
                StringBuilder list = new StringBuilder("<font face='monospace'>");
                for (int i = 0; i < summaries.size(); i++) {
                    TaskSummary summary = (TaskSummary) summaries.get(i);
                    String name = summary.name;
                    if (summary.period.equals("")) {
                        list.append(name + "<br>No activity logged<br><br>");
                    } else {
                        int days = summary.totalDays;
                        int yes = summary.yesCount;
                        int no = summary.noCount;
                        int part = summary.partCount;
                        // Blanks are the span's days without a mark.
                        String line = "<b>" + name + "</b><br>" + summary.period + "<br>Total days: " + days + "<br>"
                                + ReportGenerator.formatCounts(false, yes, part, no, days - yes - no - part);
                        list.append(line + "<br><br>");
                    }
                }
                summaryText = list.append("</font>").toString();
            }
            builder.append(summaryText);
        } else if (type == 3) {
            // Comments summary
            builder.append(boldHeader(typeNames[type]));
            builder.append("<b>TASK: </b>" + taskName + "<br><br>");
            // Comments report for one task, with a year heading whenever the year changes.
            EncodedPair selectedTask = null;
            for (EncodedPair task : (ArrayList<EncodedPair>) tasks) {
                if (task.id == taskId) {
                    selectedTask = task;
                    break;
                }
            }
            ArrayList comments = getTaskComments(taskId, fromDate, toDate, selectedTask.getName());
            if (comments.isEmpty()) {
                builder.append("No data to report<br>");
                return builder;
            }
            String commentText;
            if (comments.isEmpty()) {
                commentText = "No data to report<br>";
            } else {
                StringBuilder list = new StringBuilder();
                String shownYear = "";
                String shownTask = "";
                for (int i = 0; i < comments.size(); i++) {
                    DayInfo entry = (DayInfo) comments.get(i);
                    // A task heading is printed when the name changes; with one task it prints
                    // once.
                    if (!entry.taskName.equals(shownTask)) {
                        StringBuilder heading = new StringBuilder().append(shownTask.equals("") ? "" : "<br>")
                                .append("<b>");
                        shownTask = entry.taskName;
                        list.append(heading.append(shownTask).append("</b><br><br>").toString());
                    }
                    String date = entry.date;
                    String year = date.substring(0, 4);
                    if (!year.equals(shownYear)) {
                        list.append("<b>" + year + "</b><br><br>");
                        shownYear = year;
                    }
                    date.substring(0, 4);
                    int monthIndex = Integer.parseInt(date.substring(4, 6)) - 1;
                    String monthName = entry.monthNames[monthIndex];
                    String day = date.substring(6);
                    String line = entry.statusLabels[entry.color] + " " + monthName + " " + day + ":<br>"
                            + entry.subtitle + "<br><br>";
                    list.append(line + "<br>");
                }
                commentText = list.toString();
            }
            builder.append(commentText);
            return builder;
        } else if (type == 4) {
            // Totals table
            ReportGenerator generator = new ReportGenerator(context, getTaskEntries(taskId, fromDate, toDate));
            builder.append("<b>TASK: </b>" + taskName + "<br><br>");
            builder.append(boldHeader(typeNames[type]));
            // Totals table: a header row, then one row per month with yes, partial, no and blank
            // counts; a month whose key fails to parse is skipped.
            ArrayList months = generator.monthlySummaries();
            if (months.isEmpty()) {
                builder.append("No data to report<br>");
            } else {
                String tableText;
                if (months.isEmpty()) {
                    tableText = "No data to report<br>";
                } else {
                    StringBuilder table = new StringBuilder();
                    String color = AppState.foregroundColor();
                    int border = generator.borderWidth;
                    table.append("<table style='border:" + border + "px  solid " + color
                            + ";border-collapse:collapse;'>");
                    table.append("<tr style='border-bottom:" + border + "px  solid " + color + ";'>");
                    table.append(ReportGenerator.cell(1, 1, "&nbsp;MONTH") + generator.yesCell + generator.partCell
                            + generator.noCell + generator.noneCell + "</tr>");
                    for (int i = 0; i < months.size(); i++) {
                        int[] counts = new int[4];
                        MonthSummary summary = (MonthSummary) months.get(i);
                        counts[0] = summary.yesCount;
                        counts[1] = summary.partCount;
                        counts[2] = summary.noCount;
                        counts[3] = summary.blankCount();
                        try {
                            String label = "&nbsp;" + generator.monthLabelFormat.format(
                                    generator.monthKeyFormat.parse("" + summary.month));
                            table.append(new StringBuilder().append("<tr>").append(ReportGenerator.cell(1, 1, label))
                                    .append(ReportGenerator.wrapCells(counts)).append("</tr>").toString());
                        } catch (Exception ignored) {
                        }
                    }
                    tableText = table.append("</table>").toString();
                }
                builder.append(tableText);
            }
        } else if (type == 5) {
            // CSV export
            ReportGenerator generator = new ReportGenerator(context, getTaskEntries(taskId, fromDate, toDate));
            builder.append("<b>TASK: </b>" + taskName + "<br><br>");
            builder.append(boldHeader(typeNames[type]));
            builder.append("<br><u><b>Monthly Data CSV Export</b></u><br><br>");
            // Monthly CSV from ReportGenerator first, then one daily row per date that has a mark
            // or a note.
            ArrayList months = generator.monthlySummaries();
            if (months.isEmpty()) {
                builder.append("No data to report<br>");
            } else {
                builder.append(generator.toCsv(months));
            }
            builder.append("<br><br><u><b>Daily Data CSV Export</b></u><br><br>");
            String comments = prefs.getString("COMMENT_" + taskId, "");
            String taskMarks = prefs.getString("TASK_" + taskId, "");
            ArrayList dates = new ArrayList<>();
            // A zero bound means the period is open on that side
            for (String date : (ArrayList<String>) extractDates(taskMarks, "[({")) {
                int value = Integer.parseInt(date);
                if ((fromDate == 0 || value >= fromDate) && (toDate == 0 || value <= toDate) && !dates.contains(date)) {
                    dates.add(date);
                }
            }
            // Note dates join the mark dates without duplicates, then all are sorted.
            for (String date : (ArrayList<String>) extractDates(comments, "[")) {
                int value = Integer.parseInt(date);
                if ((fromDate == 0 || value >= fromDate) && (toDate == 0 || value <= toDate) && !dates.contains(date)) {
                    dates.add(date);
                }
            }
            Collections.sort(dates);
            ArrayList rows = new ArrayList<>();
            for (String date : (ArrayList<String>) dates) {
                // Status letter per date: Y, N or P, and X for a date that has only a note.
                String status = taskMarks.contains("[" + date) ? "Y"
                        : taskMarks.contains("{" + date) ? "N" : taskMarks.contains("(" + date) ? "P" : "X";
                rows.add(new CsvRow(date, status, findNoteText(comments, date)));
            }
            if (rows.isEmpty()) {
                builder.append("No data to report<br>");
            } else {
                builder.append("<div style='white-space: nowrap;overflow-y: hidden; and overflow-x: auto;'>\n");
                String csvText;
                if (rows.isEmpty()) {
                    csvText = "";
                } else {
                    // A header row, then each row's toCsvLine; a row that throws is left out.
                    StringBuilder csv = new StringBuilder("<font face='monospace'>\"DAY\",\"STATUS\",\"COMMENT\"<br>\n");
                    for (int i = 0; i < rows.size(); i++) {
                        try {
                            csv.append(((CsvRow) rows.get(i)).toCsvLine());
                        } catch (Exception ignored) {
                        }
                    }
                    csvText = csv.append("</font>").toString();
                }
                builder.append(csvText);
                builder.append("</div>");
            }
        } else if (type == 6) {
            // Weekly report
            ReportGenerator generator = new ReportGenerator(context, getTaskEntries(taskId, fromDate, toDate));
            builder.append(boldHeader(typeNames[type]));
            builder.append("<b>TASK: </b>" + taskName + "<br><br>");
            SharedPreferences preferences = prefs;
            int partTotal = 0;
            // Weeks start on Monday when MONDAY_WEEK is set.
            ArrayList weeks = generator.weeklySummaries(preferences.getBoolean("MONDAY_WEEK", false));
            if (weeks.isEmpty()) {
                builder.append("No data to report<br>");
            } else {
                int noTotal = 0;
                int blankTotal = 0;
                int yesTotal = 0;
                for (WeekSummary week : (ArrayList<WeekSummary>) weeks) {
                    int yes = week.yCount;
                    yesTotal += yes;
                    int part = week.pCount;
                    partTotal += part;
                    int no = week.nCount;
                    noTotal += no;
                    // Blanks per week are the seven days less the marked ones.
                    blankTotal += 7 - yes - part - no;
                }
                builder.append("<b>Totals: " + ReportGenerator.formatCounts(true, yesTotal, partTotal, noTotal, blankTotal)
                        + "</b><br>");
                builder.append(generator.weeklyTable(weeks));
            }
        }
        return builder;
    }

    /**
     * Wraps the report body in a full HTML page with theme colours and styles; forExport asks for
     * the light theme.
     */
    public final String buildReportPage(boolean forExport) {
        StringBuilder body = reportText;
        String background = AppState.backgroundColor();
        String foreground = AppState.foregroundColor();
        // Exported reports always use the light theme
        if (forExport && AppState.darkTheme) {
            // darkTheme is off only while the colours and body are rebuilt, since the body embeds
            // the foreground colour; rebuilding also refreshes reportTitle.
            AppState.darkTheme = false;
            background = AppState.backgroundColor();
            foreground = AppState.foregroundColor();
            body = buildReportBody();
            AppState.darkTheme = true;
        }
        return "<!DOCTYPE html>\n<html lang=\"en-US\">\n<head>\n<title>" + reportTitle
                + "</title>\n<meta charset=\"utf-8\">\n<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n<style>\nbody {background-color:"
                + background + "; color:" + foreground
                + ";}\ntable {border:1px solid #fff;}\nbody, td {font-size: 3.8vw; font-family:monospace;}\nbody, table {width:90vw; margin: 0 auto;}\ntd {padding:2vw;}\na, a:link {text-decoration: none;}\n</style>\n</head>\n<body><br>\n"
                + body.toString() + "<br>&nbsp;\n</body></html>";
    }
    //endregion

    public final void showDay() {
        // Same return-target rule as showCalendar.
        if (!currentScreen.equals("DAY")) {
            previousScreen = currentScreen;
        }
        currentScreen = "DAY";
        showDayForOffset(0);
    }

    /**
     * Day view for today plus dayOffset days: a header date, a task list adapter keyed by the
     * yyyyMMdd key, and two step buttons.
     */
    public final void showDayForOffset(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        Date date = calendar.getTime();
        DateFormat format = new SimpleDateFormat("EEE, d MMM yyyy");
        ((TextView) findViewById(2131231257)).setText(format.format(date));

        String dateKey = dateKeyFormat.format(date);
        TaskListAdapter dayListAdapter = new TaskListAdapter(this.activity, 2131427462, AppState.items);
        dayListAdapter.context = this.activity;
        dayListAdapter.prefs = prefs;
        dayListAdapter.listKey = dateKey;
        dayListAdapter.textColor = Color.parseColor(AppState.foregroundColor());

        dayListView.setAdapter(dayListAdapter);
        dayListView.setOnItemClickListener(new TaskItemClickListener(this, dayListAdapter, dateKey));

        // Each step button's listener captures the offset shown now.
        findViewById(2131230948).setOnClickListener(new DayActionClickListener(this, dayOffset, 1));
        findViewById(2131230951).setOnClickListener(new DayActionClickListener(this, dayOffset, 2));

        showPanel(dayPanel);

        boolean dayHelpShown = prefs.getBoolean("HELP_DAY_SHOWN", false);
        if (!dayHelpShown) {
            saveBoolean("HELP_DAY_SHOWN", Boolean.TRUE);
            showDayHelp();
        }
    }

    //region Show day note dialog
    public final void showDayNoteDialog(String previousText) {
        // Note editor limited to 100 characters, titled with the selected days of the shown month.
        EditText noteText = new EditText(this);
        noteText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        noteText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});

        noteText.setText(previousText);
        noteText.setSelectAllOnFocus(true);

        String diaryData = prefs.getString("COMMENT_" + AppState.selectedIndex, "");

        StringBuilder title = new StringBuilder();
        // noteDates is rebuilt from selectedDays, so the listeners see every selected day.
        noteDates = new ArrayList<>();
        for (int j = 0; j < selectedDays.size(); j++) {
            String dateKey = getCellDateKey(Integer.parseInt((String) selectedDays.get(j)));
            noteDates.add(dateKey);
            Date date = null;

            try {
                date = dateKeyFormat.parse(dateKey);
            } catch (Exception ignored) {
            }
            String day = dateKey.substring(6);

            // The month and year come from the first day; later days add only their numbers.
            if (title.length() == 0) {
                title.append("Enter note for following days of " + monthYearFormat.format(date) + ": " + day);
            } else {
                title.append(", " + day);
            }
        }

        // APPLY receives the text field and the comment string read when the dialog opened.
        AlertDialog noteDialog = new AlertDialog.Builder(activity)
                .setTitle("Edit Day Note")
                .setMessage(PremiumActivity.fromHtml(title.toString()))
                .setIcon(getTintedDrawable(2131165353))
                .setPositiveButton("APPLY", new DialogClickListener(this, noteText, diaryData, 0))
                .setNegativeButton("CANCEL", new ContactDialogListener(this, noteText, 0))
                .setOnCancelListener(new KeyboardCancelListener(this, noteText, 0))
                .create();

        // 16 dp of padding, computed as xdpi / 160 * 16.
        int padding = Math.round(getResources().getDisplayMetrics().xdpi / 160.0F * 16);
        noteDialog.setView(noteText, padding, padding, padding, padding);

        noteDialog.show();

        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(2, 1);
    }
    //endregion

    //region Show Tasks Help
    public final void showTasksHelp() {
        // Explains what a task is; showTasks opens it once.
        new AlertDialog.Builder(activity)
                .setIcon(getTintedDrawable(2131165407))
                .setTitle("Managing Tasks")
                .setMessage(PremiumActivity.fromHtml("<b>What is a Task?</b><br><br>" +
                        "A Task is an activity or a habit that you want to track on a " +
                        "daily basis.<br><br>" +
                        "For example, if you want to ensure that you do some jogging " +
                        "everyday, you could add a Jogging Activity.<br><br>" +
                        "A task could have an associated question such as:<br><br><i>Did you jog " +
                        "at least 2 miles today?</i><br><br>" +
                        "A Default Activity is already added for your convenience. " +
                        "Rename it to a meaningful activity name.<br><br>" +
                        "Use the <b>+</b> button to add a new task."))
                .setPositiveButton("GOT IT!", null)
                .show();
    }
    //endregion
}
