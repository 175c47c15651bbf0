package ir.quanoren.quanorenApp.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import ir.quanoren.quanorenApp.QuanorenApplication;

public class DpJustifyTextView extends TextView {
    private Context context;

    public DpJustifyTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DpJustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DpJustifyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void init() {
        // Uses the typeface held by QuanorenApplication, so every instance shares one object instead
        // of loading an asset.
        this.setTypeface(QuanorenApplication.casablanceTypeFace, Typeface.NORMAL);
    }

    /**
     * Sets the text and, from API 26 where TextView can do it, spreads each full line to both
     * edges when justify is true.
     */
    public void setText(String text, boolean justify) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            setJustificationMode(justify ? Layout.JUSTIFICATION_MODE_INTER_WORD : Layout.JUSTIFICATION_MODE_NONE);
        setText(text);
    }
}
