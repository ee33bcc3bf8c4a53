/*
 * Routes a finished report to the activity that asked for it: a MainActivity owner gets
 * sendReportFile, and any other owner is treated as a ReportActivity and gets shareReportFile.
 * Either way, the fallback file is named jobTitle plus ".html".
 */
package app.printing;

import app.ads.BaseActivity;

import com.meldatia.app.tictactoecalendar.MainActivity;
import com.meldatia.app.tictactoecalendar.ReportActivity;

import java.io.File;

/**
 * Called when the PDF write ends: onWriteDone(true) shares the PDF, onWriteDone(false) writes the
 * HTML as a file and shares that.
 */
public final class ReportShareCallback {
    public final BaseActivity owner;
    public final File pdfFile;
    public final String jobTitle;
    public final String html;

    public ReportShareCallback(BaseActivity owner, File pdfFile, String jobTitle, String html) {
        this.owner = owner;
        this.pdfFile = pdfFile;
        this.jobTitle = jobTitle;
        this.html = html;
    }

    public final void onWriteDone(boolean ok) {
        if (owner instanceof MainActivity) {
            MainActivity activity = (MainActivity) owner;
            activity.sendReportFile(ok ? pdfFile : activity.writeReportFile(jobTitle + ".html", html));
        } else {
            // Owners must be either a MainActivity or a ReportActivity; for any other BaseActivity
            // this cast throws ClassCastException.
            ReportActivity activity = (ReportActivity) owner;
            activity.shareReportFile(ok ? pdfFile : activity.writeReportFile(jobTitle + ".html", html));
        }
    }
}
