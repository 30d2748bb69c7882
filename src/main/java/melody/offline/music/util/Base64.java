package melody.offline.music.util;

/**
 * The Base64 decoder AesEncryptUtil names. The strings it would decode stay hidden: decoding is
 * refused, so AesEncryptUtil.decrypt returns its null.
 */
public final class Base64 {
    private Base64() {
    }

    public static byte[] decode(String s) {
        throw new UnsupportedOperationException("Base64.decode is not provided");
    }
}
