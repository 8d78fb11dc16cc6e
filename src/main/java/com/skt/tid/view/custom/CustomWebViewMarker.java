/*
 * Empty final class with no fields or methods; it serves only as a type.
 */
package com.skt.tid.view.custom;

public final class CustomWebViewMarker {
}
