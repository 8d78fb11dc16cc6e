package com.google.firebase.encoders.json;

import com.google.firebase.encoders.f;
import com.google.firebase.encoders.g;

import java.io.IOException;

public final class b implements f {
    // 0 writes the value as a String, any other kind as a Boolean
    public final int a;

    public b(int n) {
        this.a = n;
    }

    @Override
    public final void a(Object value, Object context) throws IOException {
        if (a == 0) {
            g valueWriter = (g) context;
            valueWriter.add((String) value);
        } else {
            g valueWriter = (g) context;
            valueWriter.c((Boolean) value);
        }
    }
}
