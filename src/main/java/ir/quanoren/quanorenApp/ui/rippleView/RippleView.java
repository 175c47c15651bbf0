package ir.quanoren.quanorenApp.ui.rippleView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Container around a button's content. It takes every touch itself, so its children never get
 * the tap. A tap runs the plain OnClickListener at once (with this view as v), draws a circle
 * growing from the touch point, and calls OnRippleCompleteListener when the circle is full.
 */
public class RippleView extends RelativeLayout {
    private static final int DURATION = 200;
    private static final int FRAME_DELAY = 10;

    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleCompleteListener onCompletionListener;
    private boolean touched = false;
    private float x;
    private float y;
    private long rippleStart = -1;

    public RippleView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void init() {
        setWillNotDraw(false);
        setClickable(true);
        paint.setColor(Color.WHITE);
        paint.setAlpha(90);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // View.onTouchEvent turns a down and an up inside the view into performClick.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touched = true;
            x = event.getX();
            y = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!touched) {
            x = getWidth() / 2f;
            y = getHeight() / 2f;
        }
        touched = false;
        rippleStart = SystemClock.uptimeMillis();
        invalidate();
        // One runnable per tap, so each tap gets exactly one onComplete.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rippleStart = -1;
                invalidate();
                if (onCompletionListener != null)
                    onCompletionListener.onComplete(RippleView.this);
            }
        }, DURATION);
        return handled;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (rippleStart != -1) {
            float fraction = Math.min(1f, (SystemClock.uptimeMillis() - rippleStart) / (float) DURATION);
            float maxRadius = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
            canvas.drawCircle(x, y, maxRadius * fraction, paint);
            postInvalidateDelayed(FRAME_DELAY);
        }
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.onCompletionListener = listener;
    }

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }
}
