package app.ads;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.google.android.gms.internal.play_billing.u1_2;
import com.meldatia.app.tictactoecalendar.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import m.O0_2;
import m.U0;

// AutoBackup functions
public final class BackupCodec implements Q1.O_2 {
    /**
     * The six fields are plain Objects whose type depends on the method: a_3() expects providers,
     * build() expects payload parts, and buildBackup(), getBuffer() and getColorStateList() expect
     * a Context, SharedPreferences, a HashMap and arrays. A field of the wrong type throws
     * ClassCastException at the cast.
     */
    public Object contextProvider;
    public Object keyProvider;
    public Object timeProvider;
    public Object payloadProvider;
    public Object uptimeProvider;
    public Object metadataMap;

    public BackupCodec() {
    }

    public BackupCodec(Q1.O_2 contextProvider,
                       Q1.O_2 keyProvider,
                       Q1.N_2 timeProvider,
                       Q1.O_2 payloadProvider,
                       M.m_2 uptimeProvider,
                       Q1.p_2 metadataMap)
    {
        this.contextProvider = contextProvider;
        this.keyProvider = keyProvider;
        this.timeProvider = timeProvider;
        this.payloadProvider = payloadProvider;
        this.uptimeProvider = uptimeProvider;
        this.metadataMap = metadataMap;
    }

    /**
     * Returns false for an empty array and throws on a null one.
     */
    public static boolean contains(int[] xTextSizeAttrResId, int i) {
        for (int resId : xTextSizeAttrResId) {
            if(resId == i) return true;
        }
        return false;
    }

    /**
     * ColorStateList uses the first entry whose states match, so the order of these four entries
     * decides which color wins.
     */
    public static ColorStateList createColorStateList(Context context, int baseColor) {
        int[][] states = new int[4][];
        int[] colors = new int[4];
        int overlayColor = U0.c(context, 2130903279);

        states[0] = U0.b;
        colors[0] = U0.b(context, 2130903276);

        states[1] = U0.d;
        colors[1] = D.a_2.b(overlayColor, baseColor);

        states[2] = U0.c;
        colors[2] = D.a_2.b(overlayColor, baseColor);

        states[3] = U0.f;
        colors[3] = baseColor;

        return new ColorStateList(states, colors);
    }

    /**
     * size is a dimension resource id, not pixels. A source that is already a BitmapDrawable of
     * exactly that size is reused; otherwise it is drawn into a new size-by-size ARGB_8888 bitmap.
     */
    public static LayerDrawable createLayerDrawable(O0_2 resources, Context context, int size) {
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(size);
        Drawable backgroundSource = resources.f(context, 2131165289);
        Drawable secondarySource = resources.f(context, 2131165290);
        BitmapDrawable tiledDrawable;
        BitmapDrawable backgroundDrawable;
        if (backgroundSource instanceof BitmapDrawable && backgroundSource.getIntrinsicWidth() == dimensionPixelSize && backgroundSource.getIntrinsicHeight() == dimensionPixelSize) {
            BitmapDrawable sourceDrawable = (BitmapDrawable) backgroundSource;
            backgroundDrawable = sourceDrawable;
            // This is a separate BitmapDrawable over the same bitmap, so the tile mode set below
            // leaves the background layer untouched.
            tiledDrawable = new BitmapDrawable(sourceDrawable.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            backgroundSource.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            backgroundSource.draw(canvas);
            BitmapDrawable renderedDrawable = new BitmapDrawable(bitmap);
            backgroundDrawable = renderedDrawable;
            tiledDrawable = new BitmapDrawable(bitmap);
        }

        tiledDrawable.setTileModeX(Shader.TileMode.REPEAT);

        BitmapDrawable secondaryDrawable;
        if (secondarySource instanceof BitmapDrawable && secondarySource.getIntrinsicWidth() == dimensionPixelSize && secondarySource.getIntrinsicHeight() == dimensionPixelSize) {
            BitmapDrawable sourceDrawable = (BitmapDrawable) secondarySource;
            secondaryDrawable = sourceDrawable;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            secondarySource.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            secondarySource.draw(canvas);
            BitmapDrawable renderedDrawable = new BitmapDrawable(bitmap);
            secondaryDrawable = renderedDrawable;
        }

        // The layer ids below let views that look layers up by android.R.id.background,
        // secondaryProgress and progress find them.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, secondaryDrawable, tiledDrawable});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    public static void tintDrawable(Drawable drawable, int iColor) {
        // mutate() keeps the filter from reaching other drawables that share this one's constant
        // state.
        drawable.mutate().setColorFilter(m.t_2.c(iColor, m.t_2.b));
    }

    // Parses a line of the form "key:TYPE=value" into the editor
    public static void applyPreferenceLine(String str, SharedPreferences.Editor editorJsonPrf) {
        String rawLine = str.trim();
        if (rawLine.equals("")) return;

        int equalsIndex = rawLine.indexOf("=");

        // Rejects lines with no '=' (index -1) and lines whose part before '=' is shorter than
        // "k:T".
        if (equalsIndex < 3) return;

        // A key containing ':' gives more than two parts, and the line is dropped.
        String[] typeAndKeyword = rawLine.substring(0, equalsIndex).split(":");

        if (typeAndKeyword.length != 2) return;

        String key = typeAndKeyword[0];
        String type = typeAndKeyword[1];

        // The value is everything after the first '=', so later '=' characters stay in it. For
        // example, "count:I=42" puts int 42 under "count".
        int valueStartIndex = rawLine.indexOf("=");

        String value;

        if (valueStartIndex == -1 || valueStartIndex == rawLine.length() - 1) {
            value = "";
        } else {
            value = rawLine.substring(valueStartIndex + 1);
        }
        // Only strings keep an empty value. The earlier trim removes leading and trailing spaces
        // from string values.
        if (type.equals("S")) {
            editorJsonPrf.putString(key, value);
            return;
        }

        if (value.equals("")) return;

        if (type.equals("B")) {
            // Any value other than "Y" stores false.
            if (value.equals("Y")) {
                editorJsonPrf.putBoolean(key, true);
            } else {
                editorJsonPrf.putBoolean(key, false);
            }
        } else if (type.equals("I")) {
            // A value that fails to parse leaves the key unchanged. Unknown type letters are
            // ignored.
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
     * The prefix tells the width: up to 0xF gives "H" plus one digit, up to 0xFF gives "G" plus
     * two, and up to 0xFFF gives "0" plus three. Anything larger gives four digits. For example,
     * '\n' becomes "HA", 'A' becomes "G41" and 0x3A9 becomes "03A9".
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

    @Override
    public Object a_3() {
        Application application = (Application) ((Q1.O_2) this.contextProvider).a_3();
        ((Q1.O_2) this.keyProvider).a_3();
        // metadataMap is passed as it is, while the other fields are resolved through a_3().
        return new Q1.j_2(
                application,
                (Q1.q_2) ((Q1.O_2) this.timeProvider).a_3(),
                (Q1.f_2) ((Q1.O_2) this.payloadProvider).a_3(),
                (Q1.l_2) ((Q1.O_2) this.uptimeProvider).a_3(),
                (Q1.p_2) this.metadataMap);
    }

    public void putMetadata(String key, String value) {
        Map map = (Map) this.metadataMap;
        if (map != null) {
            map.put(key, value);
        } else {
            throw new IllegalStateException("Property \"autoMetadata\" has not been set");
        }
    }

    public Q0.h_2 build() {
        // All missing fields are collected before throwing, giving for example "Missing required
        // properties: eventMillis uptimeMillis". contextProvider is not checked.
        String str = "";
        if (((String) this.payloadProvider) == null) {
            str = " transportName";
        }
        if (((Q0.l_2) this.keyProvider) == null) {
            str = str.concat(" encodedPayload");
        }
        if (((Long) this.timeProvider) == null) {
            str = u1_2.d(str, " eventMillis");
        }
        if (((Long) this.uptimeProvider) == null) {
            str = u1_2.d(str, " uptimeMillis");
        }
        if (((Map) this.metadataMap) == null) {
            str = u1_2.d(str, " autoMetadata");
        }
        if (str.isEmpty()) {
            return new Q0.h_2(
                    (String) this.payloadProvider,
                    (Integer) this.contextProvider,
                    (Q0.l_2) this.keyProvider,
                    (Long) this.timeProvider,
                    (Long) this.uptimeProvider,
                    (Map) this.metadataMap);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    public String buildBackup(String... tags) {
        StringBuilder builder = new StringBuilder();
        Context context = (Context) contextProvider;
        String currentVersion = "";
        // If the lookup fails, the version stays empty in the header.
        try {
            PackageInfo i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentVersion = i.versionName;
        } catch (Exception e) {
        }
        String appName = context.getResources().getString(R.string.app_name);
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        // This overwrites payloadProvider, which extractTag() also reads.
        payloadProvider = appName + " Ver " + currentVersion + " Backup " + formattedDate;

        for (String tag : tags) {
            String content = getBuffer(tag).toString();
            // An empty buffer produces no block at all.
            if (content.length() != 0) {
                content = (String) payloadProvider + "\n" + content;
            }

            String kwdEncodedData = "";
            if (!content.equals("")) {
                StringBuilder kwdEncoded = new StringBuilder();
                String textEncoded = encodeText(content);
                // Each entry of uptimeProvider is replaced by metadataMap's entry at the same
                // index, in array order, so metadataMap needs at least as many entries. The
                // encoded patterns hold no regex metacharacters, but replaceAll treats '$' and '\'
                // in replacements specially.
                for (int i = 0; i < ((String[]) uptimeProvider).length; i += 1) {
                    textEncoded = textEncoded.replaceAll(encodeText(((String[]) uptimeProvider)[i]), ((String[]) metadataMap)[i]);
                }
                kwdEncoded.append("<" + tag + ">").append("\n");
                byte[] bytes = textEncoded.getBytes();
                // The checksum covers the text after substitution. Each block is "<tag>", the
                // CRC32 in decimal, the text and "</tag>", followed by a blank line.
                CRC32 crc = new CRC32();
                crc.update(bytes, 0, bytes.length);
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
        String openTag = d0.a_2.k("<", str, ">");
        String closeTag = d0.a_2.k("</", str, ">");

        String sourceRaw = (String) payloadProvider;

        int startIndex = sourceRaw.indexOf(openTag);
        if(startIndex<0){
            return "";
        }
        // The close tag is searched from the start, so if it first appears before the open tag the
        // result is "".
        int endIndex = sourceRaw.indexOf(closeTag);
        if(endIndex<(startIndex+openTag.length())){
            return "";
        }
        return sourceRaw.substring(startIndex + openTag.length(), endIndex).trim();
    }

    public StringBuilder getBuffer(String str) {
        // The buffer is created on first use and the same one is returned afterwards, so appends
        // accumulate.
        HashMap hashMap = (HashMap) timeProvider;
        if (!hashMap.containsKey(str)) {
            hashMap.put(str, new StringBuilder());
        }
        return (StringBuilder) hashMap.get(str);
    }

    /**
     * Returns null for unlisted ids. Exact ids are tested before the array lookups, so those
     * arrays must be int[] here.
     */
    public ColorStateList getColorStateList(Context context, int i) {
        if (i == 2131165246) {
            return J1.a_2.v(context, 2131034133);
        }

        if (i == 2131165292) {
            return J1.a_2.v(context, 2131034136);
        }

        if (i == 2131165291) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList tintList = U0.d(context, 2130903330);
            // A stateful theme list supplies the first and last colors.
            if (tintList != null && tintList.isStateful()) {
                int[] firstState = U0.b;
                colors[0] = tintList.getColorForState(firstState, 0);
                states[0] = firstState;
                states[1] = U0.e_3;
                colors[1] = U0.c(context, 2130903278);
                states[2] = U0.f;
                colors[2] = tintList.getDefaultColor();
            } else {
                states[0] = U0.b;
                colors[0] = U0.b(context, 2130903330);
                states[1] = U0.e_3;
                colors[1] = U0.c(context, 2130903278);
                states[2] = U0.f;
                colors[2] = U0.c(context, 2130903330);
            }
            return new ColorStateList(states, colors);
        }

        if (i == 2131165234) {
            return createColorStateList(context, U0.c(context, 2130903276));
        }

        if (i == 2131165228) {
            return createColorStateList(context, 0);
        }

        if (i == 2131165233) {
            return createColorStateList(context, U0.c(context, 2130903274));
        }

        if (i == 2131165287 || i == 2131165288) {
            return J1.a_2.v(context, 2131034135);
        }

        if (contains((int[]) keyProvider, i)) {
            return U0.d(context, 2130903280);
        }

        if (contains((int[]) uptimeProvider, i)) {
            return J1.a_2.v(context, 2131034132);
        }

        if (contains((int[]) metadataMap, i)) {
            return J1.a_2.v(context, 2131034131);
        }

        if (i == 2131165284) {
            return J1.a_2.v(context, 2131034134);
        }

        return null;
    }

    public void appendString(String str) {
        // Each entry is one line that applyPreferenceLine() reads back, e.g. "name:S=abc", so
        // values must not contain line breaks. A missing key is written with an empty value.
        StringBuilder bufData = getBuffer("DATA");
        SharedPreferences s = (SharedPreferences) keyProvider;
        String value = s.getString(str, "");
        bufData.append(str + ":S=" + value+"\n");
    }

    public void appendInt(String str, int defaultValue) {
        StringBuilder bufApp = getBuffer("DATA");
        SharedPreferences s = (SharedPreferences) keyProvider;
        int value = s.getInt(str, defaultValue);
        bufApp.append(str + ":I=" + value + "\n");
    }

}
