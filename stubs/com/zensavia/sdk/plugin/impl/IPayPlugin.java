// Stand-in for the host game SDK's pay plugin contract.
package com.zensavia.sdk.plugin.impl;

import com.zensavia.sdk.core.model.CustomData;

public interface IPayPlugin extends IPlugin {
    void pay(CustomData customData);
}
