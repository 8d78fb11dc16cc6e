// Stand-in for Play services' Block Store StoreBytesData: the bytes to store and whether to back them up to the cloud.
package com.google.android.gms.auth.blockstore;

import android.os.Parcel;

public final class a {
    public final byte[] a;
    public final boolean b;

    public a(byte[] bytes, boolean shouldBackupToCloud) {
        this.a = bytes;
        this.b = shouldBackupToCloud;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByteArray(a);
        parcel.writeInt(b ? 1 : 0);
    }
}
