/*
 * Writes SharedPreferences out as a framed text backup and reads entries back. addStringKey and
 * addIntKey append "key:TYPE=value" lines to named buffers in blocks. buildBackup turns each
 * requested buffer into a block: a header line is prepended, the text is hex-encoded, tokens are
 * swapped for markers, and the result is framed with a tag and a CRC32. applyPreferenceLine writes
 * one such line into an editor, and extractTag reads framed text from text. The constructor sets
 * nothing, so prefs, blocks, tokens, markers and contextProvider must be assigned before use.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.meldatia.app.tictactoecalendar.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.zip.CRC32;

// AutoBackup functions
public final class BackupCodec {
    /**
     * contextProvider is a plain Object: buildBackup() expects a Context there, while a restore
     * keeps its map of verified blocks in it.
     */
    public Object contextProvider;
    public SharedPreferences prefs;
    /**
     * Maps a tag to its StringBuilder. getBuffer fills it lazily, so it must be non-null first.
     */
    public HashMap blocks;
    public String text;
    public String[] tokens;
    public String[] markers;

    public BackupCodec() {
    }

    // Parses a line of the form "key:TYPE=value" into the editor
    public static void applyPreferenceLine(String str, SharedPreferences.Editor editorJsonPrf) {
        String rawLine = str.trim();
        if (rawLine.equals("")) return;

        int equalsIndex = rawLine.indexOf("=");

        // Rejects lines without '=' (index -1) and lines whose key, colon and type take fewer than
        // 3 characters. For example, "a:S=x" has '=' at index 3 and passes.
        if (equalsIndex < 3) return;

        // A key containing ':' yields more than two parts, and the line is dropped.
        String[] typeAndKeyword = rawLine.substring(0, equalsIndex).split(":");

        if (typeAndKeyword.length != 2) return;

        String key = typeAndKeyword[0];
        String type = typeAndKeyword[1];

        // This is the same index as equalsIndex, which is at least 3 here. So value is empty only
        // when '=' ends the trimmed line.
        int valueStartIndex = rawLine.indexOf("=");

        String value;

        if (valueStartIndex == -1 || valueStartIndex == rawLine.length() - 1) {
            value = "";
        } else {
            value = rawLine.substring(valueStartIndex + 1);
        }
        if (type.equals("S")) {
            editorJsonPrf.putString(key, value);
            return;
        }

        // Only strings may be empty. Other types with no value leave the key unchanged.
        if (value.equals("")) return;

        if (type.equals("B")) {
            // Any value other than "Y", such as "N" or "yes", stores false.
            if (value.equals("Y")) {
                editorJsonPrf.putBoolean(key, true);
            } else {
                editorJsonPrf.putBoolean(key, false);
            }
        } else if (type.equals("I")) {
            // Unparsable numbers and unknown type letters are skipped silently, without touching
            // the key.
            try {
                editorJsonPrf.putInt(key, Integer.parseInt(value));
            } catch (Exception e) {
            }
        } else if (type.equals("L")) {
            try {
                editorJsonPrf.putLong(key, Long.parseLong(value));
            } catch (Exception e) {
            }
        } else if (type.equals("F")) {
            try {
                editorJsonPrf.putFloat(key, Float.parseFloat(value));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Encodes each char as upper-case hex with a prefix that fixes its length, which makes the
     * codes self-delimiting. For example, '\n' (10) gives "HA", 'A' (65) gives "G41", 2048 gives
     * "0800", and 0x4E2D stays "4E2D".
     */
    public static String encodeText(String text) {
        StringBuffer sb = new StringBuffer();
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (((int) chars[i]) <= 15) sb.append("H");
            else if (((int) chars[i]) <= 255) sb.append("G");
            else if (((int) chars[i]) <= 4095) sb.append("0");
            sb.append(Integer.toHexString((int) chars[i]).toUpperCase());
        }
        return sb.toString();
    }

    public String buildBackup(String... tags) {
        StringBuilder builder = new StringBuilder();
        Context context = (Context) contextProvider;
        String currentVersion = "";
        try {
            // If the version lookup fails, the header carries an empty version.
            PackageInfo i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentVersion = i.versionName;
        } catch (Exception e) {
        }
        String appName = context.getResources().getString(R.string.app_name);
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        // This overwrites text, which extractTag() also reads.
        text = appName + " Ver " + currentVersion + " Backup " + formattedDate;

        for (String tag : tags) {
            // getBuffer creates empty buffers for unknown tags. Such tags, and any empty buffer,
            // add nothing to the output.
            String content = getBuffer(tag).toString();
            if (content.length() != 0) {
                content = text + "\n" + content;
            }

            String kwdEncodedData = "";
            if (!content.equals("")) {
                StringBuilder kwdEncoded = new StringBuilder();
                String textEncoded = encodeText(content);
                // Each entry of tokens is replaced by the entry of markers at the same
                // index, in array order, so markers needs at least as many entries. The
                // encoded patterns hold no regex metacharacters, but replaceAll treats '$' and '\'
                // in replacements specially.
                for (int i = 0; i < tokens.length; i += 1) {
                    textEncoded = textEncoded.replaceAll(encodeText(tokens[i]), markers[i]);
                }
                kwdEncoded.append("<" + tag + ">").append("\n");
                byte[] bytes = textEncoded.getBytes();
                CRC32 crc = new CRC32();
                crc.update(bytes, 0, bytes.length);
                // The CRC is computed over the text after substitution and written as an unsigned
                // decimal line. Each block reads "<tag>", CRC, data, "</tag>", then a blank line.
                kwdEncoded.append(crc.getValue() + "");
                kwdEncoded.append("\n").
                        append(textEncoded).append("\n").
                        append("</" + tag + ">\n").
                        append("\n");
                kwdEncodedData = kwdEncoded.toString();
            }

            builder.append(kwdEncodedData);
        }
        return builder.toString();
    }

    // Returns the trimmed text between <tag> and </tag>, or "" if not found
    public String extractTag(String str) {
        String openTag = "<" + str + ">";
        String closeTag = "</" + str + ">";

        String sourceRaw = text;

        int startIndex = sourceRaw.indexOf(openTag);
        if(startIndex<0){
            return "";
        }
        // Uses the first closing tag. A missing one (-1) or one before the content start gives "".
        int endIndex = sourceRaw.indexOf(closeTag);
        if(endIndex<(startIndex+openTag.length())){
            return "";
        }
        return sourceRaw.substring(startIndex + openTag.length(), endIndex).trim();
    }

    /**
     * Returns the same builder on each call, so appends to a tag accumulate.
     */
    public StringBuilder getBuffer(String str) {
        HashMap hashMap = blocks;
        if (!hashMap.containsKey(str)) {
            hashMap.put(str, new StringBuilder());
        }
        return (StringBuilder) hashMap.get(str);
    }

    public void addStringKey(String str) {
        StringBuilder bufData = getBuffer("DATA");
        SharedPreferences s = prefs;
        // A missing key is written as "key:S=". applyPreferenceLine restores it as an empty
        // string.
        String value = s.getString(str, "");
        bufData.append(str + ":S=" + value+"\n");
    }

    public void addIntKey(String str, int defaultValue) {
        StringBuilder bufApp = getBuffer("DATA");
        SharedPreferences s = prefs;
        // When the key is absent, defaultValue is written, in the "I" form that
        // applyPreferenceLine parses back.
        int value = s.getInt(str, defaultValue);
        bufApp.append(str + ":I=" + value + "\n");
    }

}
