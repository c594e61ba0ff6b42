/*
 * Channel component passed to SdkManager.initSdk; init only calls the base class.
 */
package com.netease.app;

import com.netease.game.sdk.SdkChannelComponent;

public class AppChannelComponent extends SdkChannelComponent {

    public void init() {
        super.init();
    }
}
