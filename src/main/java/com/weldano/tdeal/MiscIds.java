/*
 * Holds a single static int identifier, left non-final so it can be reassigned.
 */
package com.weldano.tdeal;

public abstract class MiscIds {
    public static int miscId = 2131558400;
}
