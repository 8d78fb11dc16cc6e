/*
 * Adds nothing to RpBaseActivity and runs that behavior as its own activity class.
 */
package com.skt.fido.uaf.tidclient.scenes;

public class RpInternalActivity extends RpBaseActivity {
}
