/*
 * Streams Java values as JSON through Android's JsonWriter and serves as both the named-field
 * context (com.google.firebase.encoders.e) and the bare-value context (g) handed to encoders. The
 * e(Object) method picks a form by runtime type: null, numbers, arrays, collections, maps,
 * encoders registered for the exact class, enum names, and finally the fallback encoder. The
 * f(Object, String) method writes a field name and then its value, and drops null fields entirely
 * when the flag f is set. Checked IOExceptions leave e and f unchecked through rethrow$, so
 * neither declares throws.
 */
package com.google.firebase.encoders.json;

import android.util.Base64;
import android.util.JsonWriter;

import com.google.firebase.encoders.f;
import com.google.firebase.encoders.g;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class e implements com.google.firebase.encoders.e, g {
    // value encoders by class
    public final HashMap d;
    // the underlying JSON writer
    public final JsonWriter b;
    // whether null fields are left out
    public final boolean f;
    // object encoders by class
    public final HashMap c;
    // used when no encoder is registered for a class
    public final a e;
    // checked before every write
    public final boolean a;

    /**
     * The first map becomes c (object encoders) and the second becomes d (value encoders), so
     * callers must pass them in that order.
     */
    public e(BufferedWriter bufferedWriter, HashMap hashMap, HashMap hashMap2, a fallbackEncoder, boolean nul) {
        super();
        // g() passes only while a is true; it is set here and not changed anywhere in this class.
        this.a = true;
        this.b = new JsonWriter(bufferedWriter);
        c = hashMap;
        d = hashMap2;
        this.e = fallbackEncoder;
        f = nul;
    }

    // Explicit Primitive Methods
    @Override
    public final com.google.firebase.encoders.e a(com.google.firebase.encoders.c fieldDescriptor, long j) throws IOException {
        String fieldName = fieldDescriptor.a;
        g();
        // Writing the name before the value produces one "name": value member inside the object
        // that is currently open.
        this.b.name(fieldName);
        g();
        this.b.value(j);
        return this;
    }

    @Override
    public final g add(String string) throws IOException {
        g();
        this.b.value(string);
        return this;
    }

    @Override
    public final com.google.firebase.encoders.e b(com.google.firebase.encoders.c fieldDescriptor, int n) throws IOException {
        String fieldName = fieldDescriptor.a;
        g();
        this.b.name(fieldName);
        g();
        this.b.value(n);
        return this;
    }

    @Override
    public final g c(boolean bl) throws IOException {
        g();
        this.b.value(bl);
        return this;
    }

    @Override
    public final com.google.firebase.encoders.e d(com.google.firebase.encoders.c fieldDescriptor, Object object) {
        // Delegating to f means null handling for object fields follows the omit-null flag f.
        return this.f(object, fieldDescriptor.a);
    }

    public final e e(Object object) {
        try {
            // A null element or top-level value is always written as JSON null, because the flag f
            // only applies to named fields in f().
            if (object == null) {
                b.nullValue();
                return this;
            }
            if (object instanceof Number) {
                b.value((Number) object);
                return this;
            }
            if (object.getClass().isArray()) {
                if (object instanceof byte[]) {
                    byte[] array = (byte[]) object;
                    g();
                    // Base64 flag 2 (NO_WRAP) keeps the string on one line; for example, bytes {1,
                    // 2, 3} become "AQID".
                    String value = Base64.encodeToString(array, 2);
                    b.value(value);
                    return this;
                }
                // Other arrays become JSON arrays; primitive elements are written directly, while
                // Number[] and Object[] elements recurse through e so nested values get the full
                // type dispatch.
                b.beginArray();
                if (object instanceof int[]) {
                    for (int element : (int[]) object) {
                        b.value(element);
                    }
                } else if (object instanceof long[]) {
                    for (long element2 : (long[]) object) {
                        g();
                        b.value(element2);
                    }
                } else if (object instanceof double[]) {
                    for (double element : (double[]) object) {
                        b.value(element);
                    }
                } else if (object instanceof boolean[]) {
                    for (boolean bl : (boolean[])object) {
                        b.value(bl);
                    }
                } else if (object instanceof Number[]) {
                    for (Number number : (Number[])object) {
                        e(number);
                    }
                } else {
                    for (Object obj : (Object[])object) {
                        e(obj);
                    }
                }
                b.endArray();
                return this;
            }
            // Collections are written in their iterator's order.
            if (object instanceof Collection) {
                Collection collection = (Collection) object;
                b.beginArray();
                for (Object obj : collection) {
                    e(obj);
                }
                b.endArray();
                return this;
            }
            else if (object instanceof Map) {
                Map mapObject = (Map) object;
                b.beginObject();
                // Each entry goes through f, so its value gets the same null handling as a field
                // and full type dispatch.
                for (Map.Entry entry : (Set<Map.Entry>) mapObject.entrySet()) {
                    Object key = entry.getKey();
                    try {
                        f(entry.getValue(), (String) key);
                    } catch (ClassCastException ex) {
                        String message = String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass());
                        throw new com.google.firebase.encoders.b(message, ex);
                    }
                }
                b.endObject();
                return this;
            }

            // Lookups use the exact getClass(), so a subclass of a registered class does not match
            // its parent's encoder.
            Class<? extends Object> valueClass = object.getClass();
            com.google.firebase.encoders.a encoder = (com.google.firebase.encoders.d) this.c.get(valueClass);
            if (encoder != null) {
                // An object encoder writes named fields, so its output is enclosed in braces and
                // receives this as its field context.
                b.beginObject();
                encoder.a(object, this);
                b.endObject();
                return this;
            }
            valueClass = object.getClass();
            encoder = (f) this.d.get(valueClass);
            if (encoder != null) {
                // A value encoder writes a single bare value through this as a g; for example,
                // json.b calls add or c.
                encoder.a(object, this);
                return this;
            } else if (object instanceof Enum) {
                // An enum with no registered encoder is written as its name, so AuthType.FINGER
                // becomes "FINGER".
                String name = ((Enum) object).name();
                g();
                b.value(name);
                return this;
            } else {
                b.beginObject();
                e.a(object, this);
                throw null;
            }
        } catch (Throwable thrown) {
            // IOException and other checked exceptions pass through unwrapped.
            throw rethrow$(thrown);
        }
    }

    public final e f(Object object, String string) {
        try {
            // With the flag off, a null field is written as "name": null.
            if (!this.f) {
                this.g();
                this.b.name(string);
                if (object == null) {
                    this.b.nullValue();
                } else {
                    this.e(object);
                }
                return this;
            }
            // With the flag on, a null field writes nothing, not even its name.
            if (object == null) {
                return this;
            }
            this.g();
            this.b.name(string);
            this.e(object);
            return this;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public final void g() {
        if (this.a) {
            return;
        }
        throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable is thrown as is; the RuntimeException return
        // type lets callers write throw rethrow$(...) so the compiler sees that the method exits.
        throw (T) thrown;
    }

}
