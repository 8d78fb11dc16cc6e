package com.skt.tid;

import com.skt.tid.network.response.ErrorResponse;
import com.skt.tid.view.AuthFailResult;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Coroutine exception handler that turns an uncaught failure into an error response and reports it
 * through the auth library when a failure callback is set.
 */
public final class AuthExceptionHandler extends AbstractCoroutineContextElement
    implements CoroutineExceptionHandler {
  public final AuthErrorHandler state;
  public final TidAuthLib authLib;

  public AuthExceptionHandler(AuthErrorHandler state, TidAuthLib authLib) {
    // Registering under CoroutineExceptionHandler.Key means adding this to a context replaces any
    // handler already there.
    super(CoroutineExceptionHandler.Key);
    this.state = state;
    this.authLib = authLib;
  }

  @Override
  public final void handleException(CoroutineContext context, Throwable exception) {
    // The conversion runs in both branches. Its result is forwarded only when a failure callback
    // exists.
    if (state.authFailResult == null) {
      state.toErrorResponse(exception, state.requestUri, state.authorizeRequest);
    } else {
      ErrorResponse errorResponse = state.toErrorResponse(exception, state.requestUri, state.authorizeRequest);
      AuthFailResult failResult = state.authFailResult;
      authLib.sendFailResult(errorResponse, failResult);
    }
  }
}
