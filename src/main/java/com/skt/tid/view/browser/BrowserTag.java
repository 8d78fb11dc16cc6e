/*
 * Empty marker interface with no methods; it serves only as a type.
 */
package com.skt.tid.view.browser;

public interface BrowserTag {
}
