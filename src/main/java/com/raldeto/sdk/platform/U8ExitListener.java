/*
 * Lets U8Platform.exitSDK hand the exit back to the game when no user plugin handles it.
 */
package com.raldeto.sdk.platform;

public interface U8ExitListener {
    void onGameExit();
}
