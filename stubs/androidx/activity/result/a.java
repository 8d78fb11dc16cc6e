// Stand-in for the minifier's string-builder outlines that landed in androidx.activity.result.a.
package androidx.activity.result;

public final class a {
    private a() {
    }

    /** prefix + n + suffix. */
    public static StringBuilder s(int n, String prefix, String suffix) {
        return new StringBuilder(prefix).append(n).append(suffix);
    }

    /** a + b. */
    public static StringBuilder w(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    /** Appends a and b to sb and returns the text. */
    public static String r(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }
}
