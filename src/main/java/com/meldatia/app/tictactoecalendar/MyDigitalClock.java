/*
 * A TextView that shows the current time as hours and minutes, refreshed by minute-tick
 * broadcasts. Attaching to a window registers a receiver that rewrites the text; detaching
 * unregisters it, so the two calls must pair.
 */
package com.meldatia.app.tictactoecalendar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyDigitalClock extends TextView {
    private SimpleDateFormat timeFormat;
    private TextView clockView;
    private Context context;
    private Activity activity;
    BroadcastReceiver receiver;

    public MyDigitalClock(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Hour is 12-hour, unpadded and without an AM/PM marker, so 9:05 morning and evening both
        // show "9:05".
        timeFormat = new SimpleDateFormat("h:mm");
        clockView = this;
        this.context = context;
        // The view must be created with an Activity context, or this cast throws
        // ClassCastException.
        activity = (Activity) this.context;
        updateTime();
    }

    public void updateTime() {
        clockView.setText(timeFormat.format(new Date()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The system sends TIME_TICK once a minute
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            clockView.setText(timeFormat.format(new Date()));
                        }
                    });
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // Refreshes immediately so the time is current before the next tick arrives.
        clockView.setText(timeFormat.format(new Date()));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Guards against detaching before any attach created a receiver.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
