/*
 * A compound price field that inflates edit_price_layout, adds it as its only child, and wires up
 * the DpEditTextPrice inside it so a caption and a clear icon follow the text. Two watchers handle
 * the visibility of the caption and the icon, and the clear icon empties the field. getPrice and
 * setText both work on the inner field.
 */
package ir.quanoren.quanorenApp.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;

public class DpEditTextPriceLayout extends LinearLayout {
	private DPTextView txtRialCation;
	private DpEditTextPrice txtEditPrice;
	private ImageView iv_clear;
	private Context context;

	public DpEditTextPriceLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public DpEditTextPriceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();

	}

	public DpEditTextPriceLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();

	}

	public void init() {
		// Inflated with no parent and attached by addView below, so this call does not apply the
		// layout params of the XML root.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.edit_price_layout, null);
		txtRialCation = (DPTextView) view.findViewById(R.id.txt_rial_caption_edit_price);
		txtEditPrice = (DpEditTextPrice) view.findViewById(R.id.edit_price_edit_text);
		iv_clear = (ImageView) view.findViewById(R.id.iv_price_clear);
		int actuallyPadding = (int) getResources().getDimension(R.dimen.padding_txt_rial);
		txtEditPrice.setPadding(0, actuallyPadding, 0, actuallyPadding);
		txtEditPrice.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The caption checks the trimmed text and uses INVISIBLE, so it keeps its space
				// and stays hidden when the input is only whitespace.
				if (s.toString().trim().length() > 0) {
					txtRialCation.setVisibility(VISIBLE);
				} else {
					txtRialCation.setVisibility(View.INVISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Unlike the caption, this checks the untrimmed text, so the clear icon also shows
				// when the input is only whitespace.
				iv_clear.setVisibility((s.toString().equals("")) ? View.INVISIBLE : VISIBLE);

			}
		});
		addView(view);

		iv_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				txtEditPrice.setText("");

			}
		});


		// Set after inflation, this replaces the asset typeface that DpEditTextPrice.init applied.
		txtEditPrice.setTypeface(QuanorenApplication.homaTypeFace, Typeface.NORMAL);

		// This watcher is added alongside the one that DpEditTextPrice.init already attached.
		txtEditPrice.addTextChangedListener(new NumberTextWatcher(txtEditPrice, "#,###"));
	}

	public long getPrice() {
		long price = 0;
		try {
			price = Long.parseLong(txtEditPrice.getText().toString().replace("\u0631\u06cc\u0627\u0644", "").replace("\u060c", "").replace(",", ""));
		} catch (Exception e) {
			price = 0;
		}
		return price;
	}

	public void setText(String text) {
		txtEditPrice.setText(text);


	}

}
