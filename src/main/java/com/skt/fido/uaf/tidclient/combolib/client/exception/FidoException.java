/*
 * Runtime exception that carries a numeric error code. Constructing one also sends the code, its
 * message and a segment label to the shared ResponseHandler and then sends an error log.
 * getMessage prefers the ErrorCode table's text for the code.
 */
package com.skt.fido.uaf.tidclient.combolib.client.exception;

import android.text.TextUtils;

import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.ResponseHandler;
import com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator.ErrorCode;

public final class FidoException extends RuntimeException
   {
   public final int errorCode;

   public FidoException(int errorCode, boolean makeUnknown)
      {
      // Error codes 1 and 2 are reported as unknown when requested.
      if (makeUnknown)
         {
         if (errorCode == 1 || errorCode == 2)
            {
            errorCode = ErrorCode.ERR_UNKNOWN.getCode();
            }
         }
      // errorCode must be assigned before getMessage is called below, because getMessage reads
      // this field.
      this.errorCode = errorCode;

      ResponseHandler responseHandler = ResponseHandler.getInstance();
      String errCode = Integer.toString(errorCode);
      responseHandler.setErrorCode(errCode);

      final String message = getMessage();
      responseHandler.setMessage(message);

      responseHandler.setSegment(com.google.android.gms.common.providers.a.b("FIDOException"));

      responseHandler.sendErrorLog(false);
      }

   @Override
   public final String getMessage()
      {
      int errorCode = this.errorCode;

      if (TextUtils.isEmpty(ErrorCode.messageForCode(errorCode)))
         {
         // No detail message is passed to the superclass, so this branch returns null.
         return super.getMessage();
         }
      return ErrorCode.messageForCode(errorCode);
      }
   }
