/*
 * A Runnable whose run method returns at once and does nothing.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator;

public final class NoOpRunnable implements Runnable
{
    public NoOpRunnable () { }

    @Override
    public final void run ()
    {
    }
}
