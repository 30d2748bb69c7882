/*
 * Static helpers that append to builders, put pairs into maps, log warnings and do small integer
 * arithmetic. The void appenders (A, B, x, y, z) mutate the caller's StringBuilder; k, l, m and n
 * also return its whole contents.
 */
package androidx.compose.runtime;

import androidx.fragment.app.Fragment;
import androidx.media3.common.Format;
import androidx.media3.common.util.Log;
import androidx.media3.extractor.TrackOutput;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class a {

    public static void A(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }

    public static void B(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    /**
     * Raw map puts; if k1 equals k2, the second put replaces v1.
     */
    public static void C(HashMap map, String k1, Integer v1, int v2, String k2) {
        map.put(k1, v1);
        map.put(k2, Integer.valueOf(v2));
    }

    /**
     * Logs at warning level through the media3 Log wrapper; the message is prefix followed by
     * index in decimal.
     */
    public static void D(int index, String prefix, String tag) {
        Log.w(tag, new StringBuilder(prefix).append(index).toString());
    }

    /**
     * Multiplies before the integer division, which truncates toward zero: base 7, multiplier 3,
     * divisor 2, offset 1 gives 21 / 2 + 1 = 11. A divisor of 0 throws ArithmeticException, and
     * the product can overflow.
     */
    public static int a(int base, int multiplier, int divisor, int offset) {
        return (base * multiplier) / divisor + offset;
    }

    /**
     * Adds base to the string's hash, then scales, wrapping on int overflow: s "a" (hash 97), base
     * 3 and multiplier 31 give (97 + 3) * 31 = 3100.
     */
    public static int b(int base, int multiplier, String s) {
        return (s.hashCode() + base) * multiplier;
    }

    /**
     * Counts from the end: index 1 gives the last element. Index 0, or an index above the size,
     * throws IndexOutOfBoundsException.
     */
    public static Object c(int index, List list) {
        return list.get(list.size() - index);
    }

    public static String d(int n, String suffix) {
        return n + suffix;
    }

    public static String e(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static String f(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }

    /**
     * c is appended before b, so g("t=", "ms", 5) yields "t=5ms".
     */
    public static String g(String a, String b, long c) {
        return new StringBuilder(a).append(c).append(b).toString();
    }

    public static String h(String a, String b, String c) {
        return a + b + c;
    }

    public static String i(String a, String b, String c, String d) {
        return new StringBuilder(a).append(b).append(c).append(d).toString();
    }

    public static String j(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e).toString();
    }

    /**
     * The returned text includes anything already in sb before the call.
     */
    public static String k(StringBuilder sb, Object obj, String str) {
        sb.append(obj);
        sb.append(str);
        return sb.toString();
    }

    public static String l(StringBuilder sb, String s, char ch) {
        sb.append(s);
        sb.append(ch);
        return sb.toString();
    }

    public static String m(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    /**
     * If the message is null, the builder appends the text "null".
     */
    public static String n(Throwable throwable, StringBuilder sb) {
        sb.append(throwable.getMessage());
        return sb.toString();
    }

    public static StringBuilder o(String start) {
        return new StringBuilder().append(start);
    }

    /**
     * Same order as g (a, then c, then b), but returns the builder so the caller can keep
     * appending.
     */
    public static StringBuilder p(String a, String b, long c) {
        return new StringBuilder(a).append(c).append(b);
    }

    public static StringBuilder q(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    /**
     * Each single call on the returned map locks on it; iteration over it still needs the caller
     * to hold that lock.
     */
    public static Map r() {
        return Collections.synchronizedMap(new HashMap());
    }


    /**
     * Same message as D, but logged through android.util.Log directly instead of the media3
     * wrapper.
     */
    public static void t(int v, String prefix, String log) {
        android.util.Log.w(log, new StringBuilder(prefix).append(v).toString());
    }

    /**
     * key1 and v1 are autoboxed; equal keys leave only v1 stored.
     */
    public static void u(int key1, HashMap hm, String k1, int v1, String k2) {
        hm.put(k1, key1);
        hm.put(k2, v1);
    }

    public static void v(Format.Builder builder, TrackOutput output) {
        output.format(builder.build());
    }

    public static void w(String message, String appendDebug, String tag) {
        Log.w(tag, new StringBuilder(message).append(appendDebug).toString());
    }

    /**
     * Ints are appended as decimal text with no separator, so 4, "x", 3, "" gives "4x3".
     */
    public static void x(StringBuilder sb, int v1, String s1, int v2, String s2) {
        sb.append(v1);
        sb.append(s1);
        sb.append(v2);
        sb.append(s2);
    }

    public static void y(StringBuilder sb, int v1, String s1, String s2, String s3) {
        sb.append(v1);
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
    }

    public static void z(StringBuilder sb, String s1, int v1, String s2, int v2) {
        sb.append(s1);
        sb.append(v1);
        sb.append(s2);
        sb.append(v2);
    }
}
