/*
 * Turns the params map into a form-encoded body: each key and value goes through URLEncoder with
 * the chosen charset, and the pairs are joined with & and =. Callers must set params and charset
 * before encode runs; UTF_8 is a ready constant for charset.
 */
package com.skt.fido.uaf.tidclient.combolib.client.client.https;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unused")
public final class FormBodyBuilder
   {
   public ConcurrentHashMap<String, String> params;

   public Charset charset;

   public static final Charset UTF_8 = Charset.forName("UTF-8");

   /**
    * Builds an URL-encoded "key=value&key=value" body from the parameters.
    */
   public final String encode()
      {
      Charset charset = this.charset;

      try
         {
         StringBuilder builder = new StringBuilder();

         // Pairs come out in the map's iteration order, which for ConcurrentHashMap is not
         // insertion order. An empty map yields an empty string.
         for (Map.Entry<String, String> entry : this.params.entrySet())
            {
            // The & goes in only before the second and later pairs, so {a=1, b=x y} gives
            // a=1&b=x+y.
            if (builder.length() > 0)
               {
               builder.append("&");
               }

            builder.append(URLEncoder.encode(entry.getKey(), charset.name()));
            builder.append("=");
            builder.append(URLEncoder.encode(entry.getValue(), charset.name()));
            }
         return builder.toString();
         }
      catch (UnsupportedEncodingException e)
         {
         e.printStackTrace();
         return "";
         }
      }
   }
