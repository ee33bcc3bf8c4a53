/*
 * Mode 0 downloads a key=value config for this package and writes values into MainActivity fields.
 * Depending on the keys, it starts an AdLoaderThread or posts an update dialog to the UI thread.
 * Mode 1 sends a GET to a fixed ping URL with the payload's entries as query parameters and logs
 * non-2xx codes or failures. The modes share only the constructor's fields.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.meldatia.app.tictactoecalendar.MainActivity;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * Background worker selected by mode. Mode 0 reads the remote config for a MainActivity payload,
 * mode 1 pings a URL built from a Map payload.
 */
public final class RemoteConfigThread extends Thread {

    private final int mode;
    private final Object payload;

    public RemoteConfigThread(Object payload, int mode) {
        super();
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public void run() { switch(mode) {

    case 0: {
        super.run();
        MainActivity host = (MainActivity) payload;
        try {
            // The config is looked up by the host's package name.
            String urlStr = System.getProperty("config.base.url", "https://config.example") + "/config/?id=" + host.getPackageName();
            URL url = new URL(urlStr);
            int size = url.openConnection().getContentLength();
            Log.i("devlog", "processConfigFile " + urlStr + " size: " + size);
            // A missing or zero Content-Length means nothing is parsed.
            if (size > 0) {
                DataInputStream dis = new DataInputStream(url.openStream());
                byte[] data = new byte[size];
                dis.readFully(data);
                dis.close();
                // The bytes are decoded with the platform default charset.
                String content = new String(data);
                for (String line : content.split("\n")) {
                    try {
                        if (line.contains("=")) {
                            // A limit of -1 keeps trailing empty strings, so "KEY=" gives kv[1] as
                            // "" instead of an index error.
                            String[] kv = line.split("=", -1);
                            // LAST_VER_CODE is the latest version code, kept in launchCount. Lines
                            // run in order, so it must come before SHOW_UPDATE_DIALOG to be used
                            // by it.
                            if (kv[0].equals("LAST_VER_CODE")) {
                                host.launchCount = Integer.parseInt(kv[1]);
                            }
                            if (kv[0].equals("MIN_AD_GAP_MINS")) {
                                host.adGapMinutes = Integer.parseInt(kv[1]);
                            } else if (kv[0].equals("SHOW_EXIT_DIALOG")) {
                                Context ctx = host.activity;
                                // Any "Y" in the value counts as yes.
                                host.adEligible = kv[1].contains("Y");
                                // For non-pro users, a default AdInfo becomes exitBanner before
                                // the loader starts, so the exit dialog has a banner even while
                                // loading.
                                if (!host.isPro) {
                                    AdInfo ai = new AdInfo();
                                    ai.setAd("", null, 2131165356, null, "");
                                    host.exitBanner = ai;
                                    new AdLoaderThread(ai, ctx).start();
                                }
                            } else if (kv[0].equals("SHOW_UPDATE_DIALOG") && kv[1].contains("Y")) {
                                Context ctx = host.activity;
                                int curVerCode = 0;
                                try {
                                    // If the lookup fails, the current version stays 0.
                                    curVerCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
                                } catch (PackageManager.NameNotFoundException e) {}
                                Log.i("devlog", "verCode=" + curVerCode + " latestVersionCode" + host.launchCount);
                                if (host.launchCount > curVerCode) {
                                    // With no stored value, the current version is used, so no
                                    // alert has been recorded as shown.
                                    int lastAlert = BaseActivity.prefs.getInt("LAST_UPDATE_VERSION_CODE", curVerCode);
                                    long lastTime = BaseActivity.prefs.getLong("LAST_UPDATE_TIME_MS", 0L);
                                    Log.i("devlog", "lastShownVersionCode=" + lastAlert);
                                    Log.i("devlog", "lastUpdateTime=" + lastTime);
                                    // 259200000 ms is three days. The alert runs only when this
                                    // newer version was not alerted yet and the last alert is over
                                    // three days old; a stored time of 0 always passes.
                                    if (lastAlert < host.launchCount && System.currentTimeMillis() - lastTime > 259200000L) {
                                        Log.i("devlog", "update alert dialog");
                                        host.runOnUiThread(new UiTaskRunnable(host, 1));
                                    }
                                } else if (host.launchCount == curVerCode) {
                                    // When the app already runs the latest version, that version
                                    // is stored as the last alerted one.
                                    BaseActivity.prefs.edit().putInt("LAST_UPDATE_VERSION_CODE", curVerCode).apply();
                                }
                            }
                        }
                    } catch (Exception e2) {}
                    Log.i("devlog", "processConfigFile " + line);
                }
                return;
            }
            return;
        } catch (Exception e3) {
            Log.i("devlog", "processConfigFile " + e3.getMessage());
            return;
        }
    }

    case 1: {
        // The base URL already carries an id parameter, and payload entries are appended after it.
        Uri.Builder urlBuilder = Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps").buildUpon();
        Map params = (Map) payload;
        Iterator it = params.keySet().iterator();
        while (it.hasNext()) {
            Object k = it.next();
            // Keys and values must be Strings for these casts.
            urlBuilder.appendQueryParameter((String) k, (String) params.get(k));
        }
        String urlStr2 = urlBuilder.build().toString();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlStr2).openConnection();
            // getResponseCode sends the request and waits for the status.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                // The computed length only sizes the StringBuilder.
                int len = String.valueOf(urlStr2).length() + 65;
                Log.w("HttpUrlPinger", new StringBuilder(len).append("Received non-success response code ").append(code).append(" from pinging URL: ").append(urlStr2).toString());
            }
            return;
        } catch (IndexOutOfBoundsException e4) {
            String msg = e4.getMessage();
            int len2 = String.valueOf(urlStr2).length() + 32 + String.valueOf(msg).length();
            Log.w("HttpUrlPinger", new StringBuilder(len2).append("Error while parsing ping URL: ").append(urlStr2).append(". ").append(msg).toString(), e4);
            return;
        } catch (IOException | RuntimeException e5) {
            String msg2 = e5.getMessage();
            int len3 = String.valueOf(urlStr2).length() + 27 + String.valueOf(msg2).length();
            Log.w("HttpUrlPinger", new StringBuilder(len3).append("Error while pinging URL: ").append(urlStr2).append(". ").append(msg2).toString(), e5);
            return;
        } finally {
            // Disconnecting in finally covers the success path and every catch.
            if (conn != null) conn.disconnect();
        }
    }
    }}
}
