/*
 * Every constructor calls init, so buttons built in code and from XML both get
 * QuanorenApplication.casablanceTypeFace. That field must be loaded before the first instance is
 * created. If it is still null, the button falls back to the default typeface in the NORMAL style.
 */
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

    /**
     * It is public, so calling it again after another setTypeface restores the shared font.
     */
    public void init() {
        // Uses the typeface held by QuanorenApplication, so every instance shares one object instead
        // of loading an asset.
        this.setTypeface(QuanorenApplication.casablanceTypeFace, Typeface.NORMAL);
    }
}
