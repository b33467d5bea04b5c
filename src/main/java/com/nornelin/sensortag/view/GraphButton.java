package com.nornelin.sensortag.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Toggle of one curve of the archive chart: it looks pressed while its curve is shown.
 */
public class GraphButton extends Button {

    public GraphButton(Context context) {
        super(context);
    }

    public GraphButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setAlpha(selected ? 1f : 0.4f);
    }
}
