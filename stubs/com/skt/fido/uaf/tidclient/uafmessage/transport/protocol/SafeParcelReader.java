// Compile-only stand-in for Play services' SafeParcelReader as ParcelCreator names it; nothing in the app runs it.
package com.skt.fido.uaf.tidclient.uafmessage.transport.protocol;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every method here throws UnsupportedOperationException, whereas Play services' SafeParcelReader
 * reads or checks the field at the given header in the parcel.
 */
public final class SafeParcelReader {
    public static int validateObjectHeader(Parcel parcel) { throw new UnsupportedOperationException(); }

    public static int readSize(Parcel parcel, int header) { throw new UnsupportedOperationException(); }

    public static int readInt(Parcel parcel, int header) { throw new UnsupportedOperationException(); }

    public static boolean readBoolean(Parcel parcel, int header) { throw new UnsupportedOperationException(); }

    public static String createString(Parcel parcel, int header) { throw new UnsupportedOperationException(); }

    public static Bundle createBundle(Parcel parcel, int header) { throw new UnsupportedOperationException(); }

    public static Object createParcelable(Parcel parcel, int header, Parcelable.Creator creator) { throw new UnsupportedOperationException(); }

    public static Object[] createTypedArray(Parcel parcel, int header, Parcelable.Creator creator) { throw new UnsupportedOperationException(); }

    public static void ensureSize(Parcel parcel, int header, int size) { throw new UnsupportedOperationException(); }

    public static void ensureAtEnd(Parcel parcel, int end) { throw new UnsupportedOperationException(); }

    public static void skipUnknownField(Parcel parcel, int header) { throw new UnsupportedOperationException(); }
}
