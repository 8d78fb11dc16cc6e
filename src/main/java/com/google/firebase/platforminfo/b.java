/*
 * Builds a space-separated "name/version" string. The entries from the constructor's set are
 * joined once and kept in a, while a() appends the registrar's entries on each call when the
 * registrar's set is non-empty.
 */
package com.google.firebase.platforminfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class b {
    // library versions joined once at construction
    public final String a;
    public final c b;

    public b(Set set, c registrar) {
        this.a = b(set);
        this.b = registrar;
    }

    /**
     * Joins entries in the set's iteration order; for example, ("a","1") and ("b","2") give "a/1
     * b/2", and an empty set gives "".
     */
    public static String b(Set libraryVersions) {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = libraryVersions.iterator();

        while(iterator.hasNext()) {
            LibraryVersion libraryVersion = (LibraryVersion)iterator.next();
            builder.append(libraryVersion.libraryName).append('/').append(libraryVersion.version);
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }

        return builder.toString();
    }

    public final String a() {
        c registrar = this.b;
        Set registered;
        // The lock is held only while the unmodifiable view is wrapped; isEmpty runs after the
        // lock is released.
        synchronized ((HashSet) registrar.b_2) {
            registered = Collections.unmodifiableSet((HashSet) registrar.b_2);
        }
        String platformInfo = this.a;
        // With nothing registered, only a is returned; otherwise a space and the entries from
        // registrar.n() are appended, joined the same way.
        return registered.isEmpty() ? platformInfo : platformInfo + ' ' + b(registrar.n());
    }
}
