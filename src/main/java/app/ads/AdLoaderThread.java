/*
 * Picks one promoted app in the background and loads its banner into a shared AdInfo. It resets
 * that AdInfo to a default, downloads a listing into ads.txt and parses each line into a package,
 * a region code and image URLs. It keeps entries whose package is neither this app nor installed.
 * A random pick is made among those and one default entry, and the shared AdInfo changes only when
 * an image from the picked entry decodes.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;
import java.util.TimeZone;

public final class AdLoaderThread extends Thread {

    /**
     * The base URL comes from a system property and falls back to a built-in default.
     */
    private final String LISTING_ADS = System.getProperty("config.base.url", "https://config.example") + "/ads/?id=list";
    private final Context context;
    private final AdInfo ad;

    public AdLoaderThread(AdInfo ad, Context context) {
        super();
        this.ad = ad;
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        // Resetting first means any early return below leaves the default values in place.
        ad.setAd("", null, 2131165356, null, "");
        File file = new File(context.getFilesDir(), "ads.txt");
        // Fetch list from the primary server, fall back to Google Drive
        if (!AdInfo.downloadFile(file, LISTING_ADS))
            AdInfo.downloadFile(file, System.getProperty("config.fallback.url", "https://drive.google.com/uc?id=YOUR_FILE_ID"));
        // When both downloads fail, an ads.txt kept from an earlier run is still parsed.
        if (!file.exists())
            return;
        ArrayList<String> lines = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty())
                    lines.add(line);
            }
            reader.close();
        } catch (IOException e) {
            // skip
        }
        if (lines.isEmpty())
            return;
        try {
            ArrayList<AdInfo> ads = new ArrayList<>();
            String self = context.getPackageName();
            for (String line : lines) {
                // Only lines starting with "com." count as entries, and all other lines are
                // skipped.
                if (!line.startsWith("com."))
                    continue;
                String[] fields = line.replaceAll("\\s+", "\t").split("\\t");
                if (fields.length < 3)
                    continue;
                String pkg = fields[0].trim();
                String countryCode = fields[1].trim();
                // "R" hides the entry, "I" shows it only at UTC+5:30 (19800000 ms), else "G" or "A" is needed
                boolean hidden = countryCode.contains("R")
                        || (countryCode.contains("I")
                                ? TimeZone.getDefault().getRawOffset() != 19800000
                                : !countryCode.contains("G") && !countryCode.contains("A"));
                if (hidden)
                    continue;
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 2; i < fields.length; i++) {
                    String s = fields[i].trim();
                    if (s.startsWith("http"))
                        urls.add(fields[i]);
                }
                // This app is never advertised. NameNotFoundException from getPackageInfo marks
                // the package as not installed, and only such packages become candidates.
                if (!pkg.equals(self)) {
                    PackageManager pm = context.getPackageManager();
                    boolean installed;
                    try {
                        pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
                        installed = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        installed = false;
                    }
                    if (!installed) {
                        AdInfo a = new AdInfo();
                        a.setAd(pkg, urls, 0, null, "");
                        ads.add(a);
                    }
                }
            }
            // fallback option
            AdInfo fb = new AdInfo();
            // The default entry is always added, so the random pick can land on it and leave the
            // shared ad unchanged.
            fb.setAd("", null, 2131165356, null, "");
            ads.add(fb);
            // A size of one means no listing entry survived filtering.
            if (ads.size() == 1)
                return;
            // With two candidates plus the default, each of the three has a one in three chance.
            AdInfo a = ads.get(new Random().nextInt(ads.size()));
            if (a.imageUrls != null && !a.imageUrls.isEmpty()) {
                // Images are tried in listed order and the first that decodes wins. A network
                // error on any URL ends the loop through the outer catch.
                for (Object imgUrl : a.imageUrls) {
                    Bitmap bmp = BitmapFactory.decodeStream(new URL((String) imgUrl).openConnection().getInputStream());
                    if (bmp != null) {
                        ad.setAd(a.packageName, null, 0, bmp, a.message);
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
