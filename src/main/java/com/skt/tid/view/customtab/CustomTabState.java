/*
 * Three states in declaration order, so ordinals run from 0 for NOT_STARTED to 2 for FINISHED.
 */
package com.skt.tid.view.customtab;

public enum CustomTabState {
    NOT_STARTED,
    STARTED,
    FINISHED
}
