package com.skt.fido.uaf.tidclient.combolib.client.client.https;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;

/**
 * {@link HandshakeCompletedListener} registered on the configured SSL sockets.
 * It ignores the completed handshakes.
 */
public final class HandshakeListener implements HandshakeCompletedListener
   {
   /**
    * Called when an SSL handshake completed on a given SSL connection; does nothing.
    *
    * @param event - This event indicates that an SSL handshake completed on a given SSL connection.
    */
   @Override
   public final void handshakeCompleted(HandshakeCompletedEvent event)
      {

      }
   }
