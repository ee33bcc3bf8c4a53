/*
 * On tapping a task in the list, selects it by the id of AppState.items at that position, saves it
 * under "SELECTED_TASK", redraws and shows the calendar, jumps to today and may show an
 * interstitial ad; the list order must match AppState.items.
 */
package app.ads;

import android.view.View;
import android.widget.AdapterView;

import com.meldatia.app.tictactoecalendar.MainActivity;

public final class TaskSelectListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;

    public TaskSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MainActivity mainActivity = activity;
        AppState.selectedIndex = AppState.items.get(position).id;
        BaseActivity.saveInt("SELECTED_TASK", AppState.selectedIndex);
        mainActivity.refreshCalendar(true);
        mainActivity.showCalendar();
        mainActivity.txtTodayClicked(null);
        mainActivity.maybeShowInterstitialAd();
    }
}
