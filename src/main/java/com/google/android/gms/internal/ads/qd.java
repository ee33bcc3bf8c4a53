package com.google.android.gms.internal.ads;

import app.ads.BaseActivity;

import com.meldatia.app.tictactoecalendar.MainActivity;
import com.meldatia.app.tictactoecalendar.ReportActivity;

import java.io.File;

/**
 * The app's own PDF-done callback: e(true) shares the PDF, e(false) writes the HTML as a file and
 * shares that.
 */
public final class qd {
    public final BaseActivity owner;
    public final File pdfFile;
    public final String jobTitle;
    public final String html;

    public qd(BaseActivity owner, File pdfFile, String jobTitle, String html, int kind) {
        this.owner = owner;
        this.pdfFile = pdfFile;
        this.jobTitle = jobTitle;
        this.html = html;
    }

    public final void e(boolean ok) {
        if (owner instanceof MainActivity) {
            MainActivity activity = (MainActivity) owner;
            activity.sendReportFile(ok ? pdfFile : activity.writeReportFile(jobTitle + ".html", html));
        } else {
            ReportActivity activity = (ReportActivity) owner;
            activity.shareReportFile(ok ? pdfFile : activity.writeReportFile(jobTitle + ".html", html));
        }
    }
}
