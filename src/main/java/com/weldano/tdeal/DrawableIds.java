/*
 * Holds nine static int identifiers as named fields for other code to read.
 */
package com.weldano.tdeal;

public abstract class DrawableIds {
    /**
     * These fields are not final, so any class can reassign them and later reads see the new
     * value.
     */
    public static int drawableIdOne = 2131231571;

    public static int drawableIdTwo = 2131231570;

    public static int drawableIdThree = 2131231538;

    public static int drawableIdFour = 2131231597;

    public static int drawableIdFive = 2131231532;

    public static int drawableIdSix = 2131231734;

    public static int drawableIdSeven = 2131231792;

    public static int drawableIdEight = 2131231735;

    public static int drawableIdNine = 2131231574;

}
