/*
 * Copies three R.id view identifiers into static fields that other code can read.
 */
package com.weldano.tdeal;

public abstract class ViewIds {

    public static int firstId = R.id.view_first;

    public static int secondId = R.id.view_second;

    public static int thirdId = R.id.view_third;
}
