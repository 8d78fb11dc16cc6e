/*
 * Copies view ids from the generated R.id class into public static fields, one per id, set when
 * the class is first initialized. The fields are not final, so any code can reassign one, and
 * later readers get the new value.
 */
package com.skt.tid;

/**
 * View ids of the FIDO authenticator screens and the RP web view.
 */
public abstract class IdResources {
  public static int close = R.id.close;
  public static int content = R.id.content;
  public static int delete = R.id.delete;
  public static int emptyView = R.id.emptyView;
  public static int errorDescription = R.id.errorDescription;
  public static int fido_combo_cancel_button = R.id.fido_combo_cancel_button;
  public static int fido_combo_fingerprint_icon = R.id.fido_combo_fingerprint_icon;
  public static int fido_combo_fingerprint_status = R.id.fido_combo_fingerprint_status;
  public static int fido_combo_fingerprint_title = R.id.fido_combo_fingerprint_title;
  public static int fido_combo_tc_cancel_button = R.id.fido_combo_tc_cancel_button;
  public static int fido_combo_tc_confirm_button = R.id.fido_combo_tc_confirm_button;
  public static int fido_combo_tc_content = R.id.fido_combo_tc_content;
  /**
   * The ten digit keys have one field each rather than an array, so code that maps a digit to its
   * view must choose the field by name.
   */
  public static int keyPad0 = R.id.keyPad0;
  public static int keyPad1 = R.id.keyPad1;
  public static int keyPad2 = R.id.keyPad2;
  public static int keyPad3 = R.id.keyPad3;
  public static int keyPad4 = R.id.keyPad4;
  public static int keyPad5 = R.id.keyPad5;
  public static int keyPad6 = R.id.keyPad6;
  public static int keyPad7 = R.id.keyPad7;
  public static int keyPad8 = R.id.keyPad8;
  public static int keyPad9 = R.id.keyPad9;
  public static int reArrangement = R.id.reArrangement;
  public static int titleBar = R.id.titleBar;
  public static int userGuideMessage = R.id.userGuideMessage;
  public static int webview = R.id.webview;
}
