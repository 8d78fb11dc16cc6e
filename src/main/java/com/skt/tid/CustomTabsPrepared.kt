package com.skt.tid

/**
 * Marks that the Custom Tabs intent has been prepared and stored in TidAuthLib.mAuthIntent.
 */
class CustomTabsPrepared
