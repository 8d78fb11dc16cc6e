/*
 * Converts an uncaught coroutine failure into an ErrorResponse through the AuthErrorHandler, using
 * that handler's own requestUri and authorizeRequest, and passes the response to
 * TidAuthLib.sendFailResult only when the handler holds an authFailResult.
 */
package com.skt.tid;

import com.skt.tid.network.response.ErrorResponse;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class AuthExceptionHandler extends AbstractCoroutineContextElement
    implements CoroutineExceptionHandler {
  public final AuthErrorHandler errorHandler;
  public final TidAuthLib authLib;

  public AuthExceptionHandler(AuthErrorHandler errorHandler, TidAuthLib authLib) {
    // Registering under CoroutineExceptionHandler.Key lets a coroutine context that contains this
    // element send its uncaught exceptions to handleException.
    super(CoroutineExceptionHandler.Key);
    this.errorHandler = errorHandler;
    this.authLib = authLib;
  }

  @Override
  public final void handleException(CoroutineContext context, Throwable exception) {
    if (errorHandler.authFailResult == null) {
      errorHandler.toErrorResponse(exception, errorHandler.requestUri, errorHandler.authorizeRequest);
    } else {
      ErrorResponse errorResponse = errorHandler.toErrorResponse(exception, errorHandler.requestUri, errorHandler.authorizeRequest);
      authLib.sendFailResult(errorResponse, errorHandler.authFailResult);
    }
  }
}
