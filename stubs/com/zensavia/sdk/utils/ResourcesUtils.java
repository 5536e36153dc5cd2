// Stand-in for the host game SDK's resource helper: looks ids up by name in the context's package.
package com.zensavia.sdk.utils;

import android.content.Context;

public class ResourcesUtils {
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
