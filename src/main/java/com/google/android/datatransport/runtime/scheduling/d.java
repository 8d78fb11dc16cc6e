package com.google.android.datatransport.runtime.scheduling;

/** A plain HTTP request: url (a_2), method (b), headers (c_2), body (d), query map (e). */
public final class d {
    public Object a_2;
    public Object b;
    public Object c_2;
    public Object d;
    public Object e;

    public d(String url) {
        this.a_2 = url;
    }
}
