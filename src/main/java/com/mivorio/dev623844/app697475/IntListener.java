/*
 * Callback that receives one int value once it is ready.
 */
package com.mivorio.dev623844.app697475;

public interface IntListener {

    void onIntReady(int value);
}
