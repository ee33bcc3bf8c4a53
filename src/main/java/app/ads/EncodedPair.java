/*
 * Parses and rebuilds an "id=value`~_extra" string. The value and extra are kept with '=' and '|'
 * escaped as entities, so toString can re-emit them, and getName and getExtra return the unescaped
 * text.
 */
package app.ads;

public final class EncodedPair {
    public final int id;
    public String extra = "";
    public String value = "";

    // Encoded format "index=value`~_extra"
    public EncodedPair(String encoded) {
        // Splits at the first '=', so "3=a=b" gives id 3 and value "a&equals;b"; with no '=',
        // indexOf is -1 and substring throws.
        int eIdx = encoded.indexOf("=");

        id = Integer.parseInt(encoded.substring(0, eIdx));

        String data = encoded.substring(eIdx + 1);
        String[] parts = data.split("`~_");

        value = parts[0]
                .replace("=", "&equals;")
                .replace("|", "&vert;");

        extra = (parts.length > 1 ? parts[1] : "")
                .replace("=", "&equals;")
                .replace("|", "&vert;");
    }

    @Override
    public String toString() {
        String encoded = id + "=" + value;
        if (!extra.isEmpty())
            encoded += "`~_" + extra;
        return encoded;
    }

    public String getName() {
        return value.replace("&equals;", "=")
                .replace("&vert;", "|");
    }

    public String getExtra() {
        return extra.replace("&equals;", "=")
                .replace("&vert;", "|");
    }
}
