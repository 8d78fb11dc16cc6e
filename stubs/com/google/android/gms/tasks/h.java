// Stand-in for Play services Tasks' TaskCompletionSource (minified name h): a(result) and b(exception) complete its task a.
package com.google.android.gms.tasks;

public class h {
    public final n a = new n();

    public void a(Object result) {
        a.setResult(result);
    }

    public void b(Exception e) {
        a.j(e);
    }
}
