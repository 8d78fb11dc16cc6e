package com.skt.tid;

/**
 * View ids of the notification dialog and the UAF client screen.
 */
public abstract class ViewIds {
  public static int dialogTitle = R.id.dialogTitle;
  public static int dialogContent = R.id.dialogContent;
  public static int submit = R.id.submit;
  public static int cancel = R.id.cancel;
  public static int rpBg = R.id.rpBg;
  public static int progress = R.id.progress;
}
