/*
 * Declares a field-level encoding context: named long, int and object fields.
 */
package com.google.firebase.encoders;

import java.io.IOException;

public interface e {
    e a(c fieldDescriptor, long j) throws IOException;

    e b(c fieldDescriptor, int i) throws IOException;

    e d(c fieldDescriptor, Object obj);
}
