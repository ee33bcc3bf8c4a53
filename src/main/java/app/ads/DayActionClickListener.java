/*
 * Click handler for the day screen's action buttons and arrows. Mode 0 applies the mark chosen by
 * index to each selected day: it redraws the cell, rewrites that day's marker inside the task's
 * stored "TASK_" string and refreshes the summary counts. Mode 1 moves the shown day to index + 1
 * and any other mode to index - 1 through showDayForOffset. The selection is cleared before the
 * loop, so each tap uses it up.
 */
package app.ads;

import android.view.View;

import com.meldatia.app.tictactoecalendar.MainActivity;

import java.util.ArrayList;

public final class DayActionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int index, mode;

    public DayActionClickListener(MainActivity activity, int index, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        MainActivity mainActivity = activity;
        int index = this.index;
        switch (mode) {
            case 0: {
                // Maps button index to mark code: 0 to 0, 1 to 4, 2 to 1, 3 to 2; index 4 is
                // handled before this array is read, where it would be out of range.
                final int[] tagPrefixes = {0, 4, 1, 2};
                final ArrayList selectedTags = mainActivity.selectedDays;
                if (selectedTags.isEmpty()) {
                    mainActivity.showMessage("Please select one or more days.");
                    return;
                } else if (index == 4) {
                    mainActivity.btnNoteClicked(null);
                    return;
                } else {
                    // The loop works on a copy, so the shared selection is emptied up front even
                    // if a day fails.
                    ArrayList fixedSelectedTag = (ArrayList) selectedTags.clone();
                    selectedTags.clear();
                    for (int i = 0; i < fixedSelectedTag.size(); i++) {
                        // Each selected entry is a string holding a view id, which also serves as
                        // the cell's 1-based position in the grid.
                        int dayIndex = Integer.parseInt((String) fixedSelectedTag.get(i));
                        int tagPrefixIndex = tagPrefixes[index];
                        try {
                            String tagPrefix = mainActivity.findViewById(dayIndex).getTag().toString();
                            // The third "_"-separated part of the cell's tag is the value passed
                            // on to updateDayCell.
                            int cellValue = Integer.parseInt(tagPrefix.split("_")[2]);
                            int cellOffset = dayIndex - 1;
                            // Example: dayIndex 10 gives offset 9, row 1 and column 9 - 7 = 2.
                            int lineIndex = cellOffset / 7;
                            mainActivity.updateDayCell(lineIndex, cellOffset - (lineIndex * 7), cellValue, tagPrefixIndex);
                            String taskKey = "TASK_" + AppState.selectedIndex;
                            String taskValue = BaseActivity.prefs.getString(taskKey, "");
                            String cellDate = mainActivity.getCellDateKey(dayIndex);
                            String dateKey = "[" + cellDate + "]";
                            String brakeKey = "{" + cellDate + "}";
                            String parenthesisKey = "(" + cellDate + ")";
                            // Nothing to store when the day already has this mark; summary is left as is
                            if (tagPrefixIndex == 0 && taskValue.contains(dateKey)
                                    || tagPrefixIndex == 4 && taskValue.contains(parenthesisKey)
                                    || tagPrefixIndex == 1 && taskValue.contains(brakeKey)) {
                                continue;
                            }
                            // Code 2 clears a mark, so a day with no entry in the string has
                            // nothing to remove.
                            if (tagPrefixIndex == 2 && !taskValue.contains(cellDate)) {
                                continue;
                            }
                            // Every form of the day's mark is removed before at most one is
                            // appended, so a day holds one mark at most; code 2 appends nothing.
                            String taskValue2 = taskValue.replace(dateKey, "").replace(parenthesisKey, "").replace(brakeKey, "");
                            if (tagPrefixIndex == 0) {
                                taskValue2 = taskValue2 + dateKey;
                            } else if (tagPrefixIndex == 1) {
                                taskValue2 = taskValue2 + brakeKey;
                            } else if (tagPrefixIndex == 4) {
                                taskValue2 = taskValue2 + parenthesisKey;
                            }
                            BaseActivity.saveString(taskKey, taskValue2);
                        } catch (Exception e) {
                        }
                        // Runs once per day that was stored or threw an exception; the continue
                        // branches skip it.
                        mainActivity.updateSummaryCounts();
                    }
                    return;
                }
            }
            case 1: {
                mainActivity.showDayForOffset(index + 1);
                return;
            }
            default:
                mainActivity.showDayForOffset(index - 1);
        }
    }
}
