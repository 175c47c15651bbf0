package ir.quanoren.quanorenApp.ui.expandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that, once expanded, is as tall as all its rows, so it can sit inside a ScrollView
 * without scrolling itself.
 */
public class ExpandableHeightListview extends ListView {
    private Context context;
    private boolean expanded = false;

    public ExpandableHeightListview(Context context) {
        super(context);
        this.context = context;
    }

    public ExpandableHeightListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ExpandableHeightListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // ListView measures every row when the height is AT_MOST; the size field holds 30 bits.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }
}
