package com.skt.fido.uaf.tidclient.util;

/**
 * The advertising id loaded by AdvertisingIdTask, and the little-endian number codecs of the UAF
 * TLV encoding (UINT16 and UINT32).
 */
public final class ByteUtils {
    public static String adid;
    public static boolean adidLoaded;

    private ByteUtils() {
    }

    private static byte[] le(long value, int size) {
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++) {
            out[i] = (byte) (value >> (8 * i));
        }
        return out;
    }

    /** Reads up to four little-endian bytes as an unsigned number. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = Math.min(bytes.length, 4) - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }

    public static short bytesToShort(byte[] bytes) {
        return (short) bytesToInt(bytes);
    }

    /** UINT16. */
    public static byte[] intToBytes(int value) {
        return le(value, 2);
    }

    /** UINT32. */
    public static byte[] longToBytes(long value) {
        return le(value, 4);
    }

    /** UINT16. */
    public static byte[] shortToBytes(short value) {
        return le(value, 2);
    }
}
