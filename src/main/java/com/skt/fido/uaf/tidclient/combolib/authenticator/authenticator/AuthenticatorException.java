/*
 * A checked exception carrying a numeric error code, whose constructor also logs the error and
 * reports it through the shared ResponseHandler instance.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator;

import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.ResponseHandler;
import com.skt.fido.uaf.tidclient.util.Logger2;

public final class AuthenticatorException extends Exception
{
    public final int errorCode;

    public AuthenticatorException (final int errorCode, String errorMessage)
    {
        super (errorMessage);

        this.errorCode = errorCode;

        Logger2.log ("AuthenticatorProcessingException", "Error : " + errorCode + " / " + errorMessage);
        // These reporting steps run on construction, even if the exception is never thrown, and
        // overwrite the handler's code, message and segment before sending.
        final ResponseHandler responseHandler = ResponseHandler.getInstance ();
        responseHandler.setErrorCode ("" + errorCode);
        responseHandler.setMessage ("AuthenticatorProcessingException Error : " + errorMessage);
        responseHandler.setSegment (com.google.android.gms.common.providers.a.b ("AuthenticatorProcessingException"));
        responseHandler.sendErrorLog (false);
    }
}
