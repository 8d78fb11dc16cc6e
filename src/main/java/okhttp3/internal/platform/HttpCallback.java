package okhttp3.internal.platform;

import java.util.Map;

/**
 * Callback of an HTTP request: g on success (2xx), a on any other status, b when it could not be
 * made.
 */
public abstract class HttpCallback {
    public abstract void a(int statusCode, Map headers, byte[] body);

    public abstract void b(Exception exception);

    public abstract void g(int statusCode, Map headers, byte[] body);
}
