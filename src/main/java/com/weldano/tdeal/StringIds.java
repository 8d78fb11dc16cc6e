/*
 * Holds ten static int identifiers as named fields for other code to read.
 */
package com.weldano.tdeal;

public abstract class StringIds {
    /**
     * None of these fields are final, so any class can overwrite them and later reads see the new
     * value.
     */
    public static int stringIdOne = 2131755357;

    public static int stringIdTwo = 2131755355;

    public static int stringIdThree = 2131755320;

    public static int stringIdFour = 2131755037;

    public static int stringIdFive = 2131755358;

    public static int stringIdSix = 2131755294;

    public static int stringIdSeven = 2131755359;

    public static int stringIdEight = 2131755423;

    public static int stringIdNine = 2131755356;

    public static int stringIdTen = 2131755354;
}
