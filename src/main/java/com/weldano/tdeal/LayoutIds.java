/*
 * Holds three static int identifiers that other code reads and may reassign.
 */
package com.weldano.tdeal;

public abstract class LayoutIds {
    public static int layoutIdOne = 2131427570;

    public static int layoutIdTwo = 2131427357;

    public static int layoutIdThree = 2131427569;
}
