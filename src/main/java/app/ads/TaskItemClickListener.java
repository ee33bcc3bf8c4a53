/*
 * Opens a preview dialog for a tapped task on the day given by marker. It reads the stored TASK_
 * and COMMENT_ strings for the task id, sets checkedStatus on the activity from the bracket that
 * precedes marker, and fills an edit field with the comment found for marker. Four tagged status
 * buttons are then built and refreshed through updateStatusButtons. The dialog offers RESET and
 * APPLY, both handled by TaskEditListener, and CANCEL. CANCEL and the back key both receive the
 * edit field.
 */
package app.ads;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.meldatia.app.tictactoecalendar.MainActivity;
import com.meldatia.app.tictactoecalendar.R;

import java.util.ArrayList;

public final class TaskItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;
    public final TaskListAdapter parent;
    public final String marker;

    public TaskItemClickListener(MainActivity mainActivity, TaskListAdapter parent, String marker) {
        this.activity = mainActivity;
        this.parent = parent;
        this.marker = marker;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long id) {
        // The row position is used directly as an index into AppState.items, so the list must show
        // the items in that order.
        EncodedPair taskItem = AppState.items.get(i);
        final MainActivity popupMenu = this.activity;

        String checkedKeyOrg = BaseActivity.prefs.getString("TASK_" + taskItem.id, "");

        // The first matching bracket wins: "[" gives 0, "{" gives 1, "(" gives 4, and no match
        // gives 2.
        if (checkedKeyOrg.contains("[" + this.marker)) popupMenu.checkedStatus = 0;
        else if (checkedKeyOrg.contains("{" + this.marker)) popupMenu.checkedStatus = 1;
        else if (checkedKeyOrg.contains("(" + this.marker)) popupMenu.checkedStatus = 4;
        else popupMenu.checkedStatus = 2;

        String commentForPreview = "";
        String commentOrig = BaseActivity.prefs.getString("COMMENT_" + taskItem.id, "");
        int st = commentOrig.indexOf("[" + this.marker);
        if (st != -1) {
            try {
                // Takes the text that starts 10 characters after "[" and ends at the next ']'. A
                // missing ']' or an inverted range throws, and the preview stays empty.
                commentForPreview = commentOrig.substring(st + 10, commentOrig.indexOf(']', st));
            } catch (Exception e) {
            }
        }

        MainActivity mainActivity2 = popupMenu.activity;

        View inflate = View.inflate(mainActivity2, R.layout.popup_task_preview, null);

        TextInputEditText questionEditText = (TextInputEditText) inflate.findViewById(R.id.editText);
        questionEditText.setText(commentForPreview);
        questionEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Comments are limited to 100 characters and selected whole on focus, so typing replaces
        // them.
        questionEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        questionEditText.setSelectAllOnFocus(true);

        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.ll_statuses);

        // Integer division: a screenWidth of 160 gives 20 px buttons, 2 px padding and 10 px text.
        int bannerSize = BaseActivity.screenWidth / 8;

        linearLayout.setBackgroundColor(Color.parseColor(AppState.backgroundColor()));
        linearLayout.setPadding(bannerSize / 8, bannerSize / 8, bannerSize / 8, bannerSize / 8);

        // Spacers have zero width, weight 1 and a height of 1 px, so they share the leftover width
        // equally between the buttons.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 1, 1);

        // Buttons are tagged with status codes in display order. These are the same codes that
        // checkedStatus takes above.
        int[] statesArray = {0, 4, 1, 2};

        ArrayList < TextView > arrayList = new ArrayList < TextView > ();

        for (int i2 = 0; i2 < 4; i2 += 1) {
            TextView textView = new TextView(mainActivity2);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bannerSize / 2);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setGravity(Gravity.CENTER);
            textView.setTag(statesArray[i2]);
            linearLayout.addView(textView);
            popupMenu.layoutBanner(textView, bannerSize, bannerSize);
            // Only three spacers are added, one between each pair of the four buttons.
            if (i2 < 3) {
                linearLayout.addView(new View(mainActivity2), layoutParams);
            }
            arrayList.add(textView);
            // All listeners share one list that grows in this loop. By the time a button is
            // clicked, the list holds all four buttons.
            textView.setOnClickListener(new ButtonClickListener(popupMenu, arrayList, 2));
        }

        // Called after all four buttons exist, so every button reflects checkedStatus.
        popupMenu.updateStatusButtons(arrayList);

        new AlertDialog.Builder(mainActivity2).
                setTitle(taskItem.getName()).
                setView(inflate).
                setNegativeButton("RESET", new TaskEditListener(popupMenu, taskItem, this.marker, questionEditText, this.parent, 0)).
                setPositiveButton("APPLY", new TaskEditListener(popupMenu, taskItem, this.marker, questionEditText, this.parent, 1)).
                setNeutralButton("CANCEL", new ConfirmListener(popupMenu, questionEditText)).
                setOnCancelListener(new CancelListener(popupMenu, questionEditText)).show();
    }
}
