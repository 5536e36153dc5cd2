// Stand-in for the host game SDK's user plugin contract.
package com.zensavia.sdk.plugin.impl;

import com.zensavia.sdk.core.model.CustomData;

public interface IUserPlugin extends IPlugin {
    void login(CustomData customData);
}
