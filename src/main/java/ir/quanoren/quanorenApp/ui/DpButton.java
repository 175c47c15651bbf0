package ir.quanoren.quanorenApp.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import ir.quanoren.quanorenApp.QuanorenApplication;

public class DpButton extends Button {
    private Context context;

    public DpButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DpButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void init() {
        // The typeface is null when no QuanorenApplication has started; the default font stays then.
        if (QuanorenApplication.casablanceTypeFace != null)
            this.setTypeface(QuanorenApplication.casablanceTypeFace, Typeface.NORMAL);
    }
}
