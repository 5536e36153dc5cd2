// Stand-in for the game's main activity: it makes itself the host's current activity.
package com.mygame.tssg;

import android.app.Activity;
import android.os.Bundle;

import com.zensavia.sdk.core.Sdk;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Sdk.getInstance().setActivity(this);
    }
}
