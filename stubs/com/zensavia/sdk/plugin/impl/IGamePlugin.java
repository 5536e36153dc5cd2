// Stand-in for the host game SDK's game plugin contract.
package com.zensavia.sdk.plugin.impl;

import com.zensavia.sdk.core.model.CustomData;

public interface IGamePlugin extends IPlugin {
    void exitGame(CustomData customData);
}
