/*
 * Declares a value-level encoding context that writes bare strings and booleans.
 */
package com.google.firebase.encoders;

import java.io.IOException;

public interface g {
    g add(String str) throws IOException;

    g c(boolean z) throws IOException;
}
