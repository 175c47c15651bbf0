/*
 * An EditText for amounts that sets a typeface loaded from the BHOMA_3.ttf asset, attaches
 * NumberTextWatcher with the pattern "#,###", and reads the typed text back as a long.
 */
package ir.quanoren.quanorenApp.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class DpEditTextPrice extends EditText {
	private Context context;

	public DpEditTextPrice(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public DpEditTextPrice(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();

	}

	public DpEditTextPrice(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();

	}

	public void init() {
		Typeface myTypeFace = Typeface.createFromAsset(getContext()
				.getAssets(), "BHOMA_3.ttf");
		this.setTypeface(myTypeFace, Typeface.NORMAL);

		this.addTextChangedListener(new NumberTextWatcher(this, "#,###"));
	}

	public long getPrice() {
		long price = 0;
		try {
			// A fixed suffix string, one separator character and commas are removed before
			// parsing, so "1,250,000" gives 1250000; empty or non-numeric text falls to the catch
			// and yields 0.
			price = Long.parseLong(getText()
					.toString().replace("\u0631\u06cc\u0627\u0644", "")
					.replace("\u060c", "").replace(",", ""));
		} catch (Exception e) {
			price = 0;
		}
		return price;
	}

}
