// Stand-in for the host game SDK's text view for clickable spans.
package com.zensavia.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LongClickSpanTextView extends TextView {
    public LongClickSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
