/*
 * Carries a public int result code, set through a constructor or assigned directly, as
 * ResponseHandler does when reporting failures.
 */
package com.skt.fido.uaf.tidclient.data;

public final class ResultCode {
    public int code;

    public ResultCode() {
    }

    public ResultCode(int code) {
        this.code = code;
    }

    public ResultCode(int code, int vericode) {
        this.code = code;
    }

    @Override
    public final String toString() {
        return com.google.android.gms.common.providers.a.a(this);
    }
}
