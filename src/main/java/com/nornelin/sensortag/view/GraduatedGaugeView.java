/*
 * Draws a vertical gauge: a VerticalProgressBar, a draggable cursor image, a comfort-zone band and
 * one label row per value of a GaugeDetailContent. The three fields are bound in onFinishInflate,
 * so the view has to come from layout XML holding children with those ids. setGaugeDetailContent
 * colors the bar, cursor and band for the content's type and rebuilds the label rows. Each
 * onLayout then places rows and band along the bar's height from normalized values, where 0 is the
 * bottom and 1 the top. setValue turns a value into progress 0..100, animates the bar and moves
 * the cursor; dragging the cursor sets progress directly and notifies the listener, and getValue
 * maps progress back through the content.
 */
package com.nornelin.sensortag.view;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nornelin.sensortag.R;
import com.nornelin.sensortag.model.GaugeDetailContent;
import com.nornelin.sensortag.model.GaugeDetailValueContent;
import com.nornelin.sensortag.model.LearnAndPlayType;

import java.util.ArrayList;
import java.util.List;

public class GraduatedGaugeView extends FrameLayout {
    @Bind(R.id.gauge_view) protected VerticalProgressBar mGauge;
    @Bind(R.id.cursor) protected ImageView mCursor;
    @Bind(R.id.comfort_zone_view) protected TextView mComfortZoneView;

    /**
     * Each label row is kept with the content it shows, so layoutValueViews can place the row at
     * its value's height.
     */
    private final List<Pair<GaugeDetailValueContent, View>> mValueViews = new ArrayList<>();
    private GaugeDetailContent mGaugeDetailContent;
    private GraduatedGaugeViewListener mListener;
    /**
     * False until the first layout pass, when the bar has a height and the stored value can place
     * the cursor.
     */
    private boolean mIsCursorInitialized = false;
    /**
     * Last value given to setValue. It is kept even when content is not set yet, so onLayout can
     * apply it once.
     */
    private double mValue = 0;

    public GraduatedGaugeView(Context context) {
        super(context);
    }

    public GraduatedGaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GraduatedGaugeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GraduatedGaugeView(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setListener(GraduatedGaugeViewListener listener) {
        mListener = listener;
    }

    public void setSlidable(boolean isSlidable) {
        mCursor.setVisibility(isSlidable ? VISIBLE : GONE);
    }

    /**
     * onLayout reads the content through layoutComfortZoneView on every pass, so this must be
     * called before the view is first laid out.
     */
    public void setGaugeDetailContent(GaugeDetailContent gaugeDetailContent) {
        mGaugeDetailContent = gaugeDetailContent;

        LearnAndPlayType type = mGaugeDetailContent.getType();
        int typeColorId = type.getColorId();
        int typeColor = getResources().getColor(typeColorId);

        setupProgressBar(typeColor);
        setupCursor(type);
        setupComfortZone(type, typeColor);
        addValueViews();
    }

    protected void setupProgressBar(int typeColor) {
        mGauge.setProgressColor(typeColor);
    }

    protected void setupCursor(LearnAndPlayType type) {
        int cursorDrawableId = type.getCursorDrawableId();
        Drawable cursorDrawable = getResources().getDrawable(cursorDrawableId);
        mCursor.setImageDrawable(cursorDrawable);
    }

    protected void setupComfortZone(LearnAndPlayType type, int typeColor) {
        setupComfortZoneText(type);
        setupComfortZoneBackground(typeColor);
    }

    private void setupComfortZoneText(LearnAndPlayType type) {
        int comfortTextColorId = type.getColorDarkId();
        int comfortTextColor = getResources().getColor(comfortTextColorId);

        mComfortZoneView.setTextColor(comfortTextColor);
    }

    private void setupComfortZoneBackground(int typeColor) {
        // mutate() so the tint stays on this view's background and not on others that share the
        // drawable.
        Drawable comfortZoneBackground = mComfortZoneView.getBackground().mutate();
        // Multiplying by black zeroes each pixel's RGB and then the type color is added, so the
        // band takes the type color while its alpha stays as drawn.
        LightingColorFilter colorFilter = new LightingColorFilter(Color.BLACK, typeColor);
        comfortZoneBackground.setColorFilter(colorFilter);
        mComfortZoneView.setBackground(comfortZoneBackground);
    }

    private void addValueViews() {
        // Calling setGaugeDetailContent again replaces the old rows instead of adding to them.
        removeValueViews();

        List<GaugeDetailValueContent> values = mGaugeDetailContent.getValues();
        for (GaugeDetailValueContent valueContent : values) {
            addOneValueView(valueContent);
        }
    }

    /**
     * The list is cleared too, so only the new pairs are positioned by layoutValueViews.
     */
    private void removeValueViews() {
        for (Pair<GaugeDetailValueContent, View> pair : mValueViews) {
            View view = pair.second;
            removeView(view);
        }
        mValueViews.clear();
    }

    private void addOneValueView(GaugeDetailValueContent valueContent) {
        // Not attached on inflate (false), so the MATCH_PARENT by WRAP_CONTENT params built below
        // are the ones used by addView.
        View valueView = LayoutInflater.from(getContext()).inflate(R.layout.gradutated_gauge_value_view, this, false);
        fillValueView(valueContent, valueView);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(valueView, params);

        mValueViews.add(new Pair<>(valueContent, valueView));
    }

    private void fillValueView(GaugeDetailValueContent valueContent, View valueView) {
        LearnAndPlayType type = mGaugeDetailContent.getType();
        String valueString = getValueString(valueContent, type);
        displayValueInTextView(valueContent, valueView, valueString);
    }

    /**
     * The raw value goes through type.convert, is formatted with the type's gauge format, and is
     * put into the chosen string resource as its format argument.
     */
    private String getValueString(GaugeDetailValueContent valueContent, LearnAndPlayType type) {
        int valueStringId = getValueStringId(type);
        double convertedValue = type.convert((double) valueContent.getValue());
        String valueFormatted = type.decimalFormatForGauge().format(convertedValue);
        return getContext().getString(valueStringId, valueFormatted);
    }

    private int getValueStringId(LearnAndPlayType type) {
        // A placeholder string on the content takes priority over the type's default value string.
        return mGaugeDetailContent.hasValuePlaceholder() ? mGaugeDetailContent.getValuePlaceholderStringId() :
                type.getValueStringId();
    }

    private void displayValueInTextView(GaugeDetailValueContent valueContent, View valueView, String valueString) {
        TextView valueTextView = (TextView) valueView.findViewById(R.id.value_label);
        TextView valueContentTextView = (TextView) valueView.findViewById(R.id.text_label);

        valueTextView.setText(valueString);
        valueContentTextView.setText(valueContent.getText());
    }

    public void setValue(double value) {
        mValue = value;
        if (!areGaugeAndContentNull()) {
            // Normalized 0..1 times 100, truncated to an int. For example 0.427 gives 42.
            int progress = (int) (mGaugeDetailContent.getNormalizedValue(value) * 100);

            animateProgressBar(progress);

            // Progress counts up from the bar's bottom. With the bar at y 100, height 400 and
            // progress 25, target is 100 + 0.75 * 400 = 400; a 40 px cursor is set to y 380,
            // centred on it.
            float target = mGauge.getY() + ((100.f - progress) / 100.f) * mGauge.getHeight();
            float y = target - mCursor.getHeight() / 2;
            mCursor.setY(y);
        }
    }

    protected boolean areGaugeAndContentNull() {
        return mGauge == null || mGaugeDetailContent == null;
    }

    protected void animateProgressBar(int progress) {
        // ObjectAnimator finds the bar's progress setter by the property name "progress". It moves
        // from the current value to the new one over 200 ms, slowing near the end.
        ObjectAnimator animation = ObjectAnimator.ofInt(mGauge, "progress", progress);
        animation.setDuration(200);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    /**
     * Rows and band are placed again on every layout, so they follow size changes of the bar.
     */
    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutValueViews();
        layoutComfortZoneView();

        // Runs setValue once, on the first layout, after the bar and cursor have heights. Later
        // values go through setValue directly.
        if (!mIsCursorInitialized) {
            setValue(mValue);
            mIsCursorInitialized = true;
        }
    }

    private void layoutValueViews() {
        for (Pair<GaugeDetailValueContent, View> pair : mValueViews) {
            GaugeDetailValueContent content = pair.first;
            View valueView = pair.second;

            setValueViewY(content, valueView);
        }
    }

    private void setValueViewY(GaugeDetailValueContent content, View view) {
        float value = content.getValue();
        float normalizedValue = (float) mGaugeDetailContent.getNormalizedValue(value);
        // Centres the row on its value. With the bar at y 100, height 400, normalized 0.5 and a 30
        // px row, y is 100 + 200 - 15 = 285.
        float y = mGauge.getY() + ((1 - normalizedValue) * mGauge.getHeight()) - view.getHeight() / 2.f;
        view.setY(y);
    }

    private void layoutComfortZoneView() {
        // A larger normalized value gives a smaller y. End is therefore the band's top edge and
        // start its bottom. With the bar at y 0, height 400, start 0.25 and end 0.75, endY is 100,
        // startY is 300 and the height is 200.
        float endY = mGauge.getY() + (1 - (float) mGaugeDetailContent.getNormalizedComfortZoneEnd()) * mGauge.getHeight();
        float startY = mGauge.getY() + (1 - (float) mGaugeDetailContent.getNormalizedComfortZoneStart()) * mGauge.getHeight();
        mComfortZoneView.setY(endY);

        ViewGroup.LayoutParams params = mComfortZoneView.getLayoutParams();
        // Set only on a change: new params request another layout, which would run this again.
        if (params.height != (int) (startY - endY)) {
            params.height = (int) (startY - endY);
            mComfortZoneView.setLayoutParams(params);
        }
    }

    public double getValue() {
        // Returns 0 until both the bar and the content are set; otherwise the bar's progress is
        // mapped back through the content.
        return areGaugeAndContentNull() ? 0 : mGaugeDetailContent.getRevertNormalizedValue(mGauge.getProgress());
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // The cursor handles its own drag gestures, which call setCursorPosition.
        mCursor.setOnTouchListener(new GraduatedGaugeViewCursorListener(mCursor));
    }

    /**
     * Takes the intended centre of the cursor in this view's coordinates. If it falls outside the
     * bar's vertical span, nothing moves and false is returned, so the caller keeps its previous
     * anchors.
     */
    private boolean setCursorPosition(float position) {
        if (!isCursorPositionInGaugeBounds(position)) {
            return false;
        }

        mCursor.setY(position - mCursor.getHeight() / 2.f);
        // Progress is set directly, without animation. With the bar at y 100, height 400 and
        // position 200, it is (500 - 200) / 400 * 100 = 75.
        int targetProgress =
                (int) ((mGauge.getHeight() + mGauge.getY() - position) / mGauge.getHeight() * 100.f);
        mGauge.setProgress(targetProgress);

        if (mListener != null) {
            mListener.onValueChanged();
        }

        return true;
    }

    private boolean isCursorPositionInGaugeBounds(float position) {
        return position <= mGauge.getY() + mGauge.getHeight() && position >= mGauge.getY();
    }

    public interface GraduatedGaugeViewListener {
        void onValueChanged();
    }

    /**
     * Tracks one pointer. mCurrentPosition is the cursor's top y, and mLastTouchPosition is the
     * finger's y at the last accepted move.
     */
    private class GraduatedGaugeViewCursorListener implements OnTouchListener {
        private static final int INITIAL_CURSOR_POSITION = 0;
        private static final int INVALID_POINTER_ID = -1;
        private int mActivePointerId = INVALID_POINTER_ID;
        private float mCurrentPosition;
        private float mLastTouchPosition;
        private View mCursor;

        public GraduatedGaugeViewCursorListener(View cursor) {
            mCursor = cursor;
        }

        @Override public boolean onTouch(View view, MotionEvent ev) {
            final int action = ev.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    mActivePointerId = ev.getPointerId(0);
                    mLastTouchPosition = ev.getY(mActivePointerId);
                    // Zero means "unset", so the cursor's current y is read only at the start of a
                    // gesture, after a reset.
                    if (mCurrentPosition == INITIAL_CURSOR_POSITION) {
                        mCurrentPosition = mCursor.getY();
                    }
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                    final float y = ev.getY(pointerIndex);

                    // The delta is measured from the last accepted touch point and added to the
                    // cursor position reached there.
                    final float dy = y - mLastTouchPosition;
                    final float targetPosition = mCurrentPosition + dy;
                    final float targetMiddlePosition = targetPosition + mCursor.getHeight() / 2.f;

                    // The anchors advance only on an accepted move. A drag past either end leaves
                    // them at the last point inside the bar.
                    if (setCursorPosition(targetMiddlePosition)) {
                        mCurrentPosition = targetPosition;
                        mLastTouchPosition = y;
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    // Zeroing the anchors makes the next ACTION_DOWN read the cursor's y again.
                    reset();
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    mActivePointerId = INVALID_POINTER_ID;
                    reset();
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    // The index of the finger being lifted is held in the action's pointer-index
                    // bits.
                    final int pointerIndex = (ev.getAction() &
                            MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == mActivePointerId) {
                        // When the active finger lifts, tracking passes to another pointer, from
                        // where that finger is.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        mActivePointerId = ev.getPointerId(newPointerIndex);
                        mLastTouchPosition = ev.getY(newPointerIndex);
                    }
                    break;
                }
            }

            // Every event is consumed, so the cursor keeps getting the rest of the gesture.
            return true;
        }

        private void reset() {
            mCurrentPosition = INITIAL_CURSOR_POSITION;
            mLastTouchPosition = INITIAL_CURSOR_POSITION;
        }
    }
}
