// Compile-only stand-in for the relocated ExoPlayer Timeline; nothing in the app runs it.
package com.dordavel.com.google.android.exoplayer2;

public abstract class Timeline {
}
