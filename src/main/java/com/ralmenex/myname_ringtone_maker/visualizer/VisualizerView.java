/*
 * A plain View with the three standard constructors, so it can be created in code or inflated from
 * layout XML. It draws nothing of its own.
 */
package com.ralmenex.myname_ringtone_maker.visualizer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VisualizerView extends View {

    public VisualizerView(Context context) {
        super(context);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
