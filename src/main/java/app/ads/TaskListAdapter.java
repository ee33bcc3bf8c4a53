/*
 * Renders each row of a task list for one listKey. A row shows the name and optional extra text of
 * the matching AppState.items entry, over a background whose color shows that entry's status for
 * the key, read from preferences. context, prefs, textColor and listKey are public fields that
 * must be set before the list is drawn, because the constructor does not set them.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldatia.app.tictactoecalendar.R;

import java.util.List;

public final class TaskListAdapter extends ArrayAdapter {
    public SharedPreferences prefs;
    public int textColor;
    public Context context;
    public String listKey;

    public TaskListAdapter(Context context, int resource, List items) {
        super(context, resource, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Context context = this.context;
        // A recycled row is safe to reuse, because text, color, tag and background are all set
        // again below.
        if (view == null)
            view = View.inflate(context, R.layout.tasks, null);

        // position indexes the shared AppState.items, so that list must stay in step with the
        // adapter's own.
        EncodedPair encodedPair = AppState.items.get(position);

        TextView textView = view.findViewById(R.id.t);
        String text = "<big><b>" + encodedPair.getName() + "</b></big>";
        if (!encodedPair.getExtra().isEmpty())
            text += "<br>" + encodedPair.getExtra();
        textView.setText(Html.fromHtml(text));

        textView.setTextColor(textColor);

        View taskView = view.findViewById(R.id.task);

        // The tag joins the row position and listKey with a comma, so both can be recovered from
        // the view.
        taskView.setTag(position + "," + listKey);
        boolean entryHasComment = false;
        int itemIndex = encodedPair.id;
        SharedPreferences prefs = this.prefs;
        // All comments for an item are stored in one string under COMMENT_<id>. This list's part
        // starts at "[" + listKey and ends at the next ']'; a tag with no closing ']' makes
        // substring throw.
        String allComments = prefs.getString("COMMENT_" + itemIndex, "");
        String listTag = "[" + listKey;
        int commentStart = allComments.indexOf(listTag);
        if (commentStart != -1) {
            int commentEnd = allComments.indexOf(']', commentStart);
            // The comment text starts at a fixed offset after the tag
            String comment = allComments.substring(commentStart + 10, commentEnd);
            // A section that is present but empty still counts as no comment.
            if (!comment.equals(""))
                entryHasComment = true;
        }
        String allAssignedIds = prefs.getString("TASK_" + itemIndex, "");
        int taskType;
        // The character before listKey in TASK_<id> gives the status: '[' gives state 2, '(' state
        // 3, '{' state 4, and none of them state 5. '[' is checked first, so it wins when several
        // are present.
        if (allAssignedIds.contains("[" + listKey))
            taskType = 0;
        else {
            if (allAssignedIds.contains("{" + listKey))
                taskType = 1;
            else if (allAssignedIds.contains("(" + listKey))
                taskType = 4;
            else
                taskType = 2;
        }
        if (taskType == 0)
            taskView.setBackground(AppState.statusDrawable(context, 2, false, entryHasComment));
        else if (taskType == 4)
            taskView.setBackground(AppState.statusDrawable(context, 3, false, entryHasComment));
        else if (taskType == 1)
            taskView.setBackground(AppState.statusDrawable(context, 4, false, entryHasComment));
        else
            taskView.setBackground(AppState.statusDrawable(context, 5, false, entryHasComment));

        return view;
    }
}
