/*
 * Clears the EXIT_MODE preference, then opens MainActivity and finishes, passing on the EXPORT
 * extra only when the launching intent set it to true.
 */
package com.meldatia.app.tictactoecalendar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class StartActivity extends Activity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		SharedPreferences pref = getSharedPreferences("com.meldatia.app.tictactoecalendar_prefs", MODE_PRIVATE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		pref.edit().putBoolean("EXIT_MODE", false).apply();
		Intent intent = new Intent(this, MainActivity.class);
		// A missing extra reads as false, so no flag is forwarded.
		if (getIntent().getBooleanExtra("EXPORT", false)) {
			intent.putExtra("EXPORT", true);
		}
		startActivity(intent);
		finish();
	}
}
