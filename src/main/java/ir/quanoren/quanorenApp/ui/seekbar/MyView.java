/*
 * Draws a horizontal seek bar with eleven positions, 0 to 10, and moves it by touch. onDraw and
 * onTouchEvent use the same geometry: the thumb's centre runs from the left padding plus one thumb
 * radius to the right padding minus one radius, so a step maps linearly to x and back. Every
 * progress change goes through setProgress, which redraws and reports to the optional listener.
 */
package ir.quanoren.quanorenApp.ui.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ir.quanoren.quanorenApp.R;

/**
 * A drawn seek bar of MAX + 1 steps (0..10): a track, the part up to the progress in the main
 * colour, and a round thumb. Touching or dragging moves the thumb to the nearest step.
 */
public class MyView extends View {
    private static final int MAX = 10;

    private Context context;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress = 0;
    private OnSeekChangeListener listener;

    public MyView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void init() {
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(getResources().getColor(R.color.strok_gray));
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getResources().getColor(R.color.main_color));
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 10 dp in pixels, computed on each call so drawing, measuring and touch all agree.
     */
    private float thumbRadius() {
        return 10 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for four thumb radii (40 dp) plus vertical padding; resolveSize lets an exact or
        // smaller parent size win.
        int height = (int) (4 * thumbRadius()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = thumbRadius();
        float start = getPaddingLeft() + radius;
        float end = getWidth() - getPaddingRight() - radius;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Example: start 10, end 290 and progress 5 put the thumb at 10 + 280 * 5 / 10 = 150.
        float thumbX = start + (end - start) * progress / MAX;
        canvas.drawLine(start, centerY, end, centerY, trackPaint);
        // The filled part is drawn over the gray track, and the thumb is drawn last on top.
        canvas.drawLine(start, centerY, thumbX, centerY, progressPaint);
        canvas.drawCircle(thumbX, centerY, radius, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float radius = thumbRadius();
                float start = getPaddingLeft() + radius;
                float length = getWidth() - getPaddingRight() - radius - start;
                // Example: 300 px wide, no padding and density 1 give start 10 and length 280. A
                // touch at x 150 rounds 140 / 280 * 10 to 5. Touches left of the start or right of
                // the end clamp to 0 or 10.
                int step = Math.max(0, Math.min(MAX, Math.round((event.getX() - start) / length * MAX)));
                // Only a change of step reaches setProgress, so dragging within one step does not
                // repeat the listener call.
                if (step != progress)
                    setProgress(step);
                // Returning true on ACTION_DOWN keeps the move and up events that follow coming to
                // this view.
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves the thumb to newProgress (0..10) and tells the listener.
     */
    public void setProgress(int newProgress) {
        // No range check here: onDraw scales whatever is stored, and the listener also hears
        // changes made from code.
        progress = newProgress;
        invalidate();
        if (listener != null)
            listener.onProgressChange(this, progress);
    }

    public void setSeekBarChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSeekChangeListener {
        void onProgressChange(MyView view, int newProgress);
    }
}
