package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.internal.ads.hk;
import com.meldatia.app.tictactoecalendar.MainActivity;
import com.meldatia.app.tictactoecalendar.R;

import strings.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.zip.CRC32;

public final class BackupDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public BackupDialogListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity mainActivity = activity;
        switch (mode) {
            case 0:
                if (mainActivity.selectedDays.size() == 1) {
                    mainActivity.showDayNoteDialog(mainActivity.lastNoteText);
                } else {
                    mainActivity.showDayNoteDialog("");
                }
                return;
            case 1: {
                MainActivity activity = mainActivity.activity;
                SharedPreferences preferences = BaseActivity.prefs;
                hk restoreHelper = new hk(5, false);
                restoreHelper.l = activity;
                restoreHelper.m = preferences;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                Resources resources = activity.getResources();
                int resId = 2131165430;
                Drawable drawable = resources.getDrawable(resId);
                drawable.mutate();
                drawable.setColorFilter(new PorterDuffColorFilter((AppState.darkTheme ? Color.WHITE : Color.DKGRAY), PorterDuff.Mode.SRC_ATOP));
                builder.setIcon(drawable).setTitle("Restore from Backup");

                String dataToRestore = "";
                try {
                    dataToRestore = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).coerceToText(activity).toString();
                } catch (Exception e) {
                }
                if (dataToRestore != null && !dataToRestore.isEmpty()) {
                    String[] dataKeys = {"DATA"};
                    BackupCodec backupCodec = new BackupCodec();
                    backupCodec.tokens = new String[]{"`~_", "[|]", " ", "[_]", "[.]", "[,]", "[=]", "[:]", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
                    backupCodec.markers = new String[]{"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
                    backupCodec.prefs = (SharedPreferences) (restoreHelper.m);
                    backupCodec.text = dataToRestore;
                    HashMap<String, String> dataMap = new HashMap<String, String>();
                    backupCodec.blocks = dataMap;
                    HashMap<String, Boolean> verifyMap = new HashMap<String, Boolean>();
                    backupCodec.contextProvider = verifyMap;
                    for (String key : dataKeys) {
                        String keyValue2 = backupCodec.extractTag(key);
                        int indexOf2 = keyValue2.indexOf("\n");
                        if (indexOf2 >= 0) {
                            // The first line holds the CRC32 of the rest
                            String checksumStr = keyValue2.substring(0, indexOf2);
                            String payload = keyValue2.substring(indexOf2 + 1);
                            CRC32 crc32 = new CRC32();
                            byte[] bytes = payload.getBytes();
                            crc32.update(bytes, 0, bytes.length);
                            if (checksumStr.equals("" + crc32.getValue())) {
                                verifyMap.put(key, true);
                                String keyValue = backupCodec.extractTag(key);
                                int indexOf = keyValue.indexOf("\n");
                                String dataValue = "";
                                if (indexOf >= 0) {
                                    dataValue = keyValue.substring(indexOf).replaceAll("[^0-9A-Z]", "");
                                    // Expand the marker letters back into their hex-coded tokens
                                    for (int j = 0; j < backupCodec.tokens.length; j++) {
                                        String marker = backupCodec.markers[j];
                                        String token = backupCodec.tokens[j];
                                        StringBuffer encodedToken = new StringBuffer();
                                        char[] charArray = token.toCharArray();
                                        for (int i = 0; i < charArray.length; i++) {
                                            if (charArray[i] <= '\u000f') {
                                                encodedToken.append("H");
                                            } else if (charArray[i] <= 0xff) {
                                                encodedToken.append("G");
                                            } else if (charArray[i] <= 0xfff) {
                                                encodedToken.append("0");
                                            }
                                            encodedToken.append(Integer.toHexString(charArray[i]).toUpperCase());
                                        }
                                        dataValue = dataValue.replaceAll(marker, encodedToken.toString());
                                    }
                                    // Every character is stored as four hex digits
                                    String hexData = dataValue.replaceAll("H", "000").replaceAll("G", "00");
                                    StringBuilder decodedData = new StringBuilder();
                                    for (int k = 0; k < hexData.length() - 1; k += 4) {
                                        decodedData.append((char) Integer.parseInt(hexData.substring(k, k + 4), 16));
                                    }
                                    dataValue = decodedData.toString();
                                }
                                dataMap.put(key, dataValue);
                            } else {
                                verifyMap.put(key, false);
                            }
                        } else {
                            verifyMap.put(key, false);
                        }
                    }
                    if (verifyMap.get("DATA")) {
                        builder.setMessage("Restore data detected in Clipboad.\n\nRestoring data will clear all the current calendar entries before restoring data.\n\nDo you wish to continue?").
                                setPositiveButton("RESTORE", new DialogClickListener(restoreHelper, backupCodec)).setNegativeButton("CANCEL", null).show();
                        return;
                    }
                }
                builder.setMessage("To Restore data from a previous Backup:\n\n1. Open the mail with backup data\n\n2. Copy the mail contents to clipboard\n\n3. Open this restore dialog again").
                        setPositiveButton("CLOSE", null).show();
                return;
            }
            case 2: {
                SharedPreferences preferences = BaseActivity.prefs;
                BackupCodec backupCodec = MainActivity.createBackupHelper(activity.activity, preferences);
                String[] tasks = {"DATA"};
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                StringBuilder sb = new StringBuilder();
                Context context = ((Activity) (backupCodec.contextProvider));
                String versionName = "";
                PackageInfo packageInfo;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    versionName = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                String backupString = StringUtils.appendAll(new StringBuilder().append(context.getResources().getString(2131755039)).append(" Ver ").append(versionName), " Backup ", date);
                String data = sb.append("NOTE: Do not edit mail contents!\n\n[(" + backupString + ")]").append("\n\n" + (backupCodec.buildBackup(tasks[0]))).toString();
                Context context2 = (Context) (backupCodec.contextProvider);
                ((ClipboardManager) context2.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Habit Calendar Backup", data));
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("message/rfc822");
                    intent.putExtra("android.intent.extra.SUBJECT", backupString);
                    intent.putExtra("android.intent.extra.TEXT", data);
                    context2.startActivity(Intent.createChooser(intent, "Choose a Mail Client"));
                    return;
                } catch (Exception e) {
                    new AlertDialog.Builder((Context) (backupCodec.contextProvider)).setIcon(android.R.drawable.ic_menu_upload).setTitle("EMail Client Missing!").
                            setMessage("No EMail Client detected! The backup data has been copied to clipboard.").setPositiveButton("CLOSE", null).show();
                    return;
                }
            }
            case 3:
                MainActivity.sendSupportEmail(mainActivity, "Please provide details of your concern/suggestion.\n");
                return;
            case 4: {
                try {
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + mainActivity.getPackageName()));
                    intent2.setPackage("com.android.vending");
                    mainActivity.startActivity(intent2);
                    return;
                } catch (Exception e2) {
                    mainActivity.showToastResource(2131755080);
                    return;
                }
            }
            default:
                MainActivity activity = mainActivity.activity;
                int inputResId = 2131427390;
                View dialogView = View.inflate(activity, inputResId, null);
                int resId = R.id.input_feedback;
                EditText inputText = (EditText) (dialogView.findViewById(resId));
                int iconResId = 2131165457;
                Drawable drawable = mainActivity.getTintedDrawable(iconResId);

                new AlertDialog.Builder(activity).setIcon(drawable).setTitle("Contact Us").setView(dialogView).
                        setPositiveButton("MAIL", new ContactDialogListener(mainActivity, inputText, 1)).setNeutralButton("CANCEL", null).show();
                return;
        }
    }
}
