/*
 * Expands and collapses groups of an ExpandableListView, then fades every visible row in from
 * transparent over 200 ms. The group change itself happens at once. The two WithAnimation methods
 * pair it with the layout animation that init installs from each constructor.
 */
package ir.quanoren.quanorenApp.ui.expandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose rows fade in again after a group opens or closes. The group's state
 * changes at once; only the drawing is animated.
 */
public class AnimatedExpandableListView extends ExpandableListView {
    private static final int DURATION = 200;

    private Context context;

    public AnimatedExpandableListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * A start offset of 0 in the controller makes all rows fade at the same time instead of one
     * after another.
     */
    public void init() {
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(DURATION);
        setLayoutAnimation(new LayoutAnimationController(fadeIn, 0f));
    }

    /**
     * Returns what expandGroup returns. The fade is scheduled for the next layout even when the
     * group was already open.
     */
    public boolean expandGroupWithAnimation(int groupPos) {
        boolean expanded = expandGroup(groupPos);
        scheduleLayoutAnimation();
        return expanded;
    }

    public boolean collapseGroupWithAnimation(int groupPos) {
        boolean collapsed = collapseGroup(groupPos);
        scheduleLayoutAnimation();
        return collapsed;
    }
}
