package com.weldano.tdeal;

// Maps AppEnvironment constants to switch case labels
public abstract class EnvironmentSwitchMap {
   public static final int[] $SwitchMap$com$weldano$tdeal$AppEnvironment = new int[AppEnvironment.values().length];

   static {
      try {
         $SwitchMap$com$weldano$tdeal$AppEnvironment[AppEnvironment.PRODUCT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$weldano$tdeal$AppEnvironment[AppEnvironment.STAGING.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$weldano$tdeal$AppEnvironment[AppEnvironment.DEVELOP.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
   }
}
