// Stand-in for the BoomMenu library's BoomMenuButton (not served here): a round button; a tap opens
// its sub-buttons as a column over the screen's content (android.R.id.content). Each sub-button
// shows its drawable and text, has its text as content description and its index as tag; a tap on
// one closes the menu and reports its index. Button, boom and place types, shadows and order types
// are accepted and do not change this plain look.
package com.nightonke.boommenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nightonke.boommenu.Types.BoomType;
import com.nightonke.boommenu.Types.ButtonType;
import com.nightonke.boommenu.Types.OrderType;
import com.nightonke.boommenu.Types.PlaceType;

public class BoomMenuButton extends FrameLayout {

    public interface OnSubButtonClickListener {
        void onClick(int buttonIndex);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable[] drawables;
    private int[][] colors;
    private String[] texts;
    private int textColor;
    private OnSubButtonClickListener listener;
    private FrameLayout menu;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        int size = Util.getInstance().dp2px(48);
        setMinimumWidth(size);
        setMinimumHeight(size);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
    }

    public boolean isOpen() {
        return menu != null;
    }

    public void dismiss() {
        if (menu != null) {
            ((ViewGroup) menu.getParent()).removeView(menu);
            menu = null;
        }
    }

    /**
     * This method and setHideOrderType are empty in this stub, so order types are ignored. The
     * BoomMenu library uses them to set the order in which sub-buttons show and hide.
     */
    public void setShowOrderType(OrderType orderType) {
    }

    public void setHideOrderType(OrderType orderType) {
    }

    /**
     * Shows the sub-buttons at once as a plain scrolling column, with none of the boom animation
     * the BoomMenu library plays.
     */
    private void open() {
        if (menu != null || drawables == null) {
            return;
        }
        Context context = getContext();
        int iconSize = Util.getInstance().dp2px(40);
        int gap = Util.getInstance().dp2px(6);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(gap, gap, gap, gap);
        for (int i = 0; i < drawables.length; i++) {
            final int index = i;
            TextView subButton = new TextView(context);
            drawables[i].setBounds(0, 0, iconSize, iconSize);
            subButton.setCompoundDrawables(drawables[i], null, null, null);
            subButton.setCompoundDrawablePadding(gap);
            subButton.setText(texts[i]);
            subButton.setTextColor(textColor);
            subButton.setGravity(Gravity.CENTER_VERTICAL);
            subButton.setPadding(gap, gap, gap, gap);
            subButton.setContentDescription(texts[i]);
            subButton.setTag(i);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, roundRect(colors[i][0]));
            background.addState(new int[0], roundRect(colors[i][1]));
            subButton.setBackground(background);
            subButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onClick(index);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, gap, 0, gap);
            column.addView(subButton, params);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(column);
        menu = new FrameLayout(context);
        menu.setBackgroundColor(0x99000000);
        // a tap beside the sub-buttons closes the menu
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        menu.addView(scroll, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ViewGroup content = (ViewGroup) getRootView().findViewById(android.R.id.content);
        content.addView(menu, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static GradientDrawable roundRect(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(Util.getInstance().dp2px(24));
        return drawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(0xFF607D8B);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(radius / 8);
        for (int i = -1; i <= 1; i++) {
            float y = cy + i * radius / 3;
            canvas.drawLine(cx - radius / 2, y, cx + radius / 2, y, paint);
        }
    }

    public static class Builder {

        private Drawable[] drawables;
        private int[][] colors;
        private String[] texts;
        private int textColor = 0xFF000000;
        private OnSubButtonClickListener listener;

        public Builder subButtons(Drawable[] subButtonDrawables, int[][] subButtonColors, String[] subButtonTexts) {
            drawables = subButtonDrawables;
            colors = subButtonColors;
            texts = subButtonTexts;
            return this;
        }

        /**
         * This setter and the builder's boom, place and shadow setters ignore their arguments in
         * this stub. The BoomMenu library uses them for the sub-buttons' shape, animation,
         * placement and shadows.
         */
        public Builder button(ButtonType buttonType) {
            return this;
        }

        public Builder boom(BoomType boomType) {
            return this;
        }

        public Builder place(PlaceType placeType) {
            return this;
        }

        public Builder boomButtonShadow(int offsetX, int offsetY) {
            return this;
        }

        public Builder subButtonsShadow(int offsetX, int offsetY) {
            return this;
        }

        public Builder subButtonTextColor(int color) {
            textColor = color;
            return this;
        }

        public Builder onSubButtonClick(OnSubButtonClickListener onSubButtonClickListener) {
            listener = onSubButtonClickListener;
            return this;
        }

        public void init(BoomMenuButton button) {
            button.drawables = drawables;
            button.colors = colors;
            button.texts = texts;
            button.textColor = textColor;
            button.listener = listener;
        }
    }
}
