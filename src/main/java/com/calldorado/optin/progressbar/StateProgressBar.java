/*
 * Draws a step indicator as a row of equal cells, one per state, each holding a circle with its
 * 1-based number and joined to the next circle by a line. The setters store colours and counts and
 * call invalidate, and onDraw recomputes every size from the current width and height.
 * setCurrentStateNumber may start a ValueAnimator that feeds progress, which onDraw uses to grow
 * the line into the new step and to keep that step's circle in the background colour until the
 * line arrives.
 */
package com.calldorado.optin.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of numbered step circles joined by a line, used as the opt-in progress indicator. Steps up
 * to the current one are drawn in the foreground colour, the rest in the background colour; the
 * step numbers are drawn in the state-number colour.
 */
public class StateProgressBar extends View {

    /**
     * Number of states; ordinal 0 is one state.
     */
    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Shared by lines and circles; its colour and stroke width are reset before each use in
     * onDraw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both counts are 1-based; after either setter, currentStateNumber never exceeds
     * maxStateNumber.
     */
    private int maxStateNumber = StateNumber.FIVE.getValue();
    private int currentStateNumber = StateNumber.ONE.getValue();
    private int foregroundColor = Color.BLUE;
    private int backgroundColor = Color.LTGRAY;
    private int stateNumberForegroundColor = Color.WHITE;
    private boolean animationEnabled = false;
    private int animationDuration = 0;
    /** Fraction of the line into the current step that is drawn, 1 when no animation runs. */
    private float progress = 1f;

    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setStateNumberForegroundColor(int color) {
        stateNumberForegroundColor = color;
        invalidate();
    }

    public void setForegroundColor(int color) {
        foregroundColor = color;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setMaxStateNumber(StateNumber stateNumber) {
        maxStateNumber = stateNumber.getValue();
        if (currentStateNumber > maxStateNumber) {
            currentStateNumber = maxStateNumber;
        }
        invalidate();
    }

    public int getMaxStateNumber() {
        return maxStateNumber;
    }

    public void setCurrentStateNumber(StateNumber stateNumber) {
        // A value above the maximum is clamped; for example, FIVE with a maximum of THREE gives 3.
        currentStateNumber = Math.min(stateNumber.getValue(), maxStateNumber);
        // Step 1 has no line leading into it, so it is never animated.
        if (animationEnabled && animationDuration > 0 && currentStateNumber > 1) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(animationDuration);
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            progress = 1f;
            invalidate();
        }
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    public void setAnimationDuration(int durationMs) {
        animationDuration = durationMs;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 32dp, for example 64 px at density 2; the width takes whatever the parent offers.
        int desiredHeight = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = Math.max(maxStateNumber, 1);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cellWidth = width / count;
        // Worked example: 500 px wide with 5 states gives 100 px cells, and with a height of 64 px
        // the radius is min(100, 64) / 2 * 0.8 = 25.6 px, which leaves gaps between the circles.
        float radius = Math.min(cellWidth, height) / 2f * 0.8f;
        float cy = getPaddingTop() + height / 2f;
        paint.setStrokeWidth(radius / 3f);
        textPaint.setTextSize(radius);
        textPaint.setColor(stateNumberForegroundColor);

        for (int i = 0; i < count - 1; i++) {
            float startX = getPaddingLeft() + cellWidth * (i + 0.5f);
            float endX = startX + cellWidth;
            paint.setColor(backgroundColor);
            canvas.drawLine(startX, cy, endX, cy, paint);
            // Segment i joins circle i to circle i+1 and is filled only when step i+2 has been
            // reached. The segment ending at the current step uses progress; for example, with
            // current 3, segment 1 is animated.
            if (i + 1 < currentStateNumber) {
                paint.setColor(foregroundColor);
                float reached = i + 2 == currentStateNumber ? progress : 1f;
                canvas.drawLine(startX, cy, startX + cellWidth * reached, cy, paint);
            }
        }
        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + cellWidth * (i + 0.5f);
            // The current step's circle turns to the foreground colour only once progress reaches
            // 1, so during the animation it stays in the background colour.
            boolean done = i < currentStateNumber - 1 || (i == currentStateNumber - 1 && progress >= 1f);
            paint.setColor(done ? foregroundColor : backgroundColor);
            canvas.drawCircle(cx, cy, radius, paint);
            // Subtracting half of descent plus ascent (ascent is negative) centres the digits
            // vertically on cy.
            canvas.drawText(String.valueOf(i + 1), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        }
    }
}
