// Compile-only stand-in for Play services' TelemetryData (read by ParcelCreator, sent by a telemetry call); nothing in the app runs it.
package com.google.android.gms.common.internal;

import java.util.List;

public final class j {
    public j(int version, List<g> methodInvocations) {
    }
}
