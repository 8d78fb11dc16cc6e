/*
 * Builds, once at class load, a table from each HostEnvironment ordinal to a fixed case label, so
 * switch statements keep working if the enum's order changes.
 */
package com.weldano.tdeal;

// Maps HostEnvironment constants to switch case labels
public abstract class EnvironmentSwitchMap {
   /**
    * Sized from the enum at load time; an ordinal given no label stays 0, which no case uses.
    */
   public static final int[] $SwitchMap$com$weldano$tdeal$HostEnvironment = new int[HostEnvironment.values().length];

   static {
      // NoSuchFieldError is caught per constant, so a constant absent at run time leaves its slot
      // 0 instead of failing the class load.
      try {
         $SwitchMap$com$weldano$tdeal$HostEnvironment[HostEnvironment.PRODUCT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$weldano$tdeal$HostEnvironment[HostEnvironment.STAGING.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         $SwitchMap$com$weldano$tdeal$HostEnvironment[HostEnvironment.DEVELOP.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
   }
}
