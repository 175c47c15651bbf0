package ir.quanoren.quanorenApp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its visible children out on a circle, the first at the top and the rest clockwise at equal
 * angles. Only the layout position is set: the translation that MainPageAnimation animates is
 * left alone.
 */
public class CircleLayout extends ViewGroup {
    private Context context;

    public CircleLayout(Context context) {
        super(context);
        this.context = context;
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CircleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE)
                count++;
        }
        if (count == 0)
            return;

        // The screens scale each child to a fifth of the shorter side, so centres on a circle of
        // 2/5 of it keep the scaled children just inside the edge.
        float radius = Math.min(width, height) * 0.4f;
        float centerX = width / 2f;
        float centerY = height / 2f;
        double step = 2 * Math.PI / count;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            double angle = -Math.PI / 2 + index * step;
            int childLeft = Math.round(centerX + (float) (radius * Math.cos(angle)) - child.getMeasuredWidth() / 2f);
            int childTop = Math.round(centerY + (float) (radius * Math.sin(angle)) - child.getMeasuredHeight() / 2f);
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            index++;
        }
    }
}
