// Stand-in for Play services' RemoteCall (minified name i): accept(client, completionSource) runs one call on the service.
package com.google.android.gms.common.api.internal;

public interface i {
    void accept(Object client, Object completionSource) throws Exception;
}
