// Stand-in for c5.c_2, the obfuscated response-handler class of an async HTTP client library;
// written from its callers.
package c5;

import e5.e_2;

/** Receives a request's outcome on the main thread. */
public abstract class c_2 {

    /** A 2xx reply. */
    public abstract void x(int statusCode, e_2[] headers, byte[] responseBody);

    /** Any other reply, or status 0 with the exception when nothing answered. */
    public abstract void s(int statusCode, e_2[] headers, byte[] responseBody, Throwable error);
}
