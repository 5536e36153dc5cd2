// Stand-in for the host game SDK's application hooks, called by the host's Application.
package com.zensavia.sdk.core.callback;

import android.app.Application;
import android.content.Context;

public interface DkApplicationProxy {
    void onAppAttachBaseContext(Context context);

    void onAppCreate(Application app);
}
