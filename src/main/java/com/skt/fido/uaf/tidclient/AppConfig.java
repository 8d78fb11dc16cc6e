/*
 * Holds process-wide settings as public static fields, together with a Gson instance and the
 * Android context that any part of the client can read or change. notifyResult forwards a status
 * code to the registered ResponseHandler, and setLogEnabled switches Logger2's debug output. Only
 * setLogEnabled is synchronized; the other fields are read and written without locking.
 */
package com.skt.fido.uaf.tidclient;

import android.content.Context;

import com.google.gson.Gson;
import com.skt.fido.uaf.tidclient.combolib.authenticator.asm.obj.ResponseHandler;
import com.skt.fido.uaf.tidclient.data.ResultCode;
import com.skt.fido.uaf.tidclient.util.Logger2;

public abstract class AppConfig {
   /**
    * TID 내에서 사용되는 Gson을 생성한다.
    */
   public static final Gson gson = new Gson();
   public static boolean active = true;

   public static Context context = null;
   public static boolean initialized = false;
   /**
    * Korean texts when set, English otherwise; set from the RP's INTENT_FIDO_LOCALE extra.
    */
   public static boolean isKorean = true;
   public static boolean autoNextStepByCancel = true;
   public static boolean autoNextStepByError = false;
   public static boolean keyLostFlag = false;
   public static boolean otherFlag = false;
   public static boolean traceEnabled = false;
   public static boolean enabled = true;
   public static boolean testMode = false;
   public static ResponseHandler responseHandler = null;


   /**
    * Does nothing when no responseHandler is set.
    */
   public static void notifyResult(int status) {
      if(AppConfig.responseHandler != null) {
         // The status becomes the first ResultCode argument, with 0 as the second.
         AppConfig.responseHandler.handleFidoResult(new ResultCode(status, 0));
      }
   }

   /**
    * Because it is static synchronized, the method locks on the AppConfig class object.
    */
   public synchronized static void setLogEnabled(boolean bFlag) {
      try {
         Logger2.debugEnabled = bFlag;
      } catch (Exception e) {
         String rslt = "set Debug Error : " + e.getMessage();
      }
   }
}
