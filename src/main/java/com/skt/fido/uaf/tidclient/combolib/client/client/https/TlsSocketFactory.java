/*
 * Wraps the delegate factory so that every socket it creates goes through configureSocket before
 * the caller sees it. The delegate field must be set before any createSocket call.
 * getDefaultCipherSuites and getSupportedCipherSuites report the delegate's own lists, not the
 * filtered set that configureSocket enables.
 */
package com.skt.fido.uaf.tidclient.combolib.client.client.https;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * TlsSocketFactory wraps another {@link SSLSocketFactory} and restricts every created socket
 * to TLSv1.1 and TLSv1.2 and to cipher suites that contain none of the weak patterns.
 */
public final class TlsSocketFactory extends SSLSocketFactory
   {
   public SSLSocketFactory delegate;

   /**
    * Configure the SSLSocket
    * </p>
    * @param socket - the Client Socket.
    */
   public static void configureSocket(Socket socket)
      {
      // A null socket or a non-SSL socket passes through unchanged. Protocols are set first, and
      // then suites are chosen from the socket's supported list.
      if (socket != null && socket instanceof SSLSocket)
         {
         ((SSLSocket) socket).setEnabledProtocols(new String[]
                 { "TLSv1.1", "TLSv1.2" });
         }

      if (socket != null && socket instanceof SSLSocket)
         {
         SSLSocket sslSocket = (SSLSocket) socket;
         List<String> enabledCipherSuites = new ArrayList<>();

         // A suite is dropped if any of its "_"-separated parts equals one of these patterns.
         String[] nullCipherPatterns = new String[]
                 { "ANON", "NULL", "MD5", "RC4", "SHA" };

         for (String supportCipherSuite : sslSocket.getSupportedCipherSuites())
            {
            // Suites are compared by whole upper-cased tokens. TLS_RSA_WITH_RC4_128_MD5 splits
            // into TLS, RSA, WITH, RC4, 128 and MD5, so it is dropped.
            // TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA is dropped for its SHA token.
            // TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256 stays, because SHA256 does not equal SHA.
            List<String> cipherSuiteUpperCaseList = Arrays.asList(supportCipherSuite.toUpperCase().split("_"));

            boolean isNotNullCipher = true;

            for (String nullCipherPattern : nullCipherPatterns)
               {
               if (cipherSuiteUpperCaseList.contains(nullCipherPattern))
                  {
                  isNotNullCipher = false;
                  break;
                  }
               }

            if (isNotNullCipher)
               {
               enabledCipherSuites.add(supportCipherSuite);
               }
            }

         // Kept suites stay in the order getSupportedCipherSuites gave them. If every suite
         // matches a pattern, an empty array is passed.
         sslSocket.setEnabledCipherSuites(enabledCipherSuites.toArray(new String[enabledCipherSuites.size()]));

         // Each configured socket gets its own new listener instance.
         sslSocket.addHandshakeCompletedListener(new HandshakeListener());
         }
      }

   /**
    * Each createSocket overload passes its arguments unchanged to delegate and configures the
    * returned socket before giving it back.
    */
   @Override
   public final Socket createSocket(String host, int port) throws IOException
      {
      Socket socket = delegate.createSocket(host, port);

      configureSocket(socket);

      return socket;
      }

   @Override
   public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException
      {
      Socket socket = delegate.createSocket(host, port, localAddress, localPort);

      configureSocket(socket);

      return socket;
      }

   @Override
   public final Socket createSocket(InetAddress host, int port) throws IOException
      {
      Socket socket = delegate.createSocket(host, port);

      configureSocket(socket);

      return socket;
      }

   @Override
   public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
      {
      Socket socket = delegate.createSocket(address, port, localAddress, localPort);

      configureSocket(socket);

      return socket;
      }

   @Override
   public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException
      {
      // This overload layers a socket over the existing socket s, and autoClose goes to the
      // delegate as given.
      Socket socket = delegate.createSocket(s, host, port, autoClose);

      configureSocket(socket);

      return socket;
      }

   @Override
   public final String[] getDefaultCipherSuites()
      {
      return delegate.getDefaultCipherSuites();
      }

   @Override
   public final String[] getSupportedCipherSuites()
      {
      return delegate.getSupportedCipherSuites();
      }
   }
