/*
 * Small helpers: one joins three strings and one puts a number between a prefix and a suffix.
 */
package strings;

public final class StringUtils {
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String joinCount(int n, String pre, String post) {
        return pre + n + post;
    }

    /**
     * Returns the builder's whole text, not just the two appended parts.
     */
    public static String appendAll(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }
}
