// Stand-in for the Block Store service (minified name d), as the device keeps it: one block of bytes, in memory.
// d(data, code) serves a call: 10 stores the bytes of a StoreBytesData, 2 retrieves them; the answer goes to the call's callback e.
package com.google.android.gms.internal.auth_blockstore;

import android.os.Parcel;

public final class d {
    private static byte[] stored = new byte[0];

    public void d(Parcel data, int code) {
        data.setDataPosition(0);
        data.enforceInterface("com.google.android.gms.auth.blockstore.internal.IBlockstoreService");
        e callback = (e) data.readStrongBinder();
        if (code == 10) {
            byte[] bytes = data.readInt() != 0 ? data.createByteArray() : null;
            synchronized (d.class) {
                stored = bytes != null ? bytes : new byte[0];
            }
            callback.a(stored.length);
        } else if (code == 2) {
            synchronized (d.class) {
                callback.a(stored);
            }
        }
        data.recycle();
    }
}
