package ir.quanoren.quanorenApp.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import ir.quanoren.quanorenApp.QuanorenApplication;

public class DpEditTextNumber extends EditText {
    private Context context;

    public DpEditTextNumber(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DpEditTextNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DpEditTextNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void init() {
        // The typeface is null when no QuanorenApplication has started; the default font stays then.
        if (QuanorenApplication.homaTypeFace != null)
            this.setTypeface(QuanorenApplication.homaTypeFace, Typeface.NORMAL);
    }
}
