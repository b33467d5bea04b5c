/*
 * Shows one graph value as a text label beside a small dot inside a RelativeLayout. The
 * constructors add no children; init creates both, so setText before init throws a
 * NullPointerException. init gives both children generated ids so that the RIGHT_OF rules can
 * refer to them. For LEFT_TO_RIGHT the dot sits right of the text, with a left margin. For
 * RIGHT_TO_LEFT the text sits right of the dot, which has a right margin. Each direction uses its
 * own text background, and both cases centre the dot vertically.
 */
package com.nornelin.sensortag.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.util.ViewUtils;

public class GraphCell extends RelativeLayout {
    private TextView mTextView;
    private Direction mDirection;

    public GraphCell(Context context) {
        super(context);
    }

    public GraphCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GraphCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GraphCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void init(Direction direction) {
        mTextView = new TextView(getContext());
        // Generated ids let the RelativeLayout rules below find each view. Both views are created
        // before any rule refers to the other's id.
        mTextView.setId(View.generateViewId());
        mTextView.setGravity(Gravity.CENTER);

        LayoutParams paramsText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        View dot = new View(getContext());
        dot.setId(View.generateViewId());
        dot.setBackground(getResources().getDrawable(R.drawable.graph_blue_dot));
        int sizeDot = getResources().getDimensionPixelSize(R.dimen.graph_cell_dot_size);

        LayoutParams paramsDot = new LayoutParams(sizeDot, sizeDot);
        paramsDot.addRule(RelativeLayout.CENTER_VERTICAL);

        // Margin placed on the dot's side that faces the text, leaving a 10 dp gap between the two
        // in either direction.
        int dotPadding = (int) ViewUtils.convertDpToPixel(10);

        Drawable background = null;
        mDirection = direction;

        if (direction.equals(Direction.LEFT_TO_RIGHT)) {
            paramsDot.leftMargin = dotPadding;
            paramsDot.addRule(RelativeLayout.RIGHT_OF, mTextView.getId());
            background = getResources().getDrawable(R.drawable.graph_value_right_bg);
        } else if (direction.equals(Direction.RIGHT_TO_LEFT)) {
            paramsDot.rightMargin = dotPadding;
            paramsText.addRule(RelativeLayout.RIGHT_OF, dot.getId());
            background = getResources().getDrawable(R.drawable.graph_value_left_bg);
        }

        mTextView.setBackground(background);
        // Both rules are set before the views are added. RelativeLayout resolves them by id when
        // it lays out.
        addView(mTextView, paramsText);
        addView(dot, paramsDot);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public Direction getDirection() {
        return mDirection;
    }

    public enum Direction {
        LEFT_TO_RIGHT, RIGHT_TO_LEFT
    }
}
