/*
 * Answers whether any message logged under a tag contains a given text, matching substrings and
 * returning false when the tag has no entries.
 */
package com.zensavia.plugin;

import org.robolectric.shadows.ShadowLog;

/** Reads what the plugin and the stand-ins logged under a tag. */
public class Logs {
    public static boolean has(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
