/*
 * Layout wrapper that carries a string value read from XML and forwards checked state and
 * listeners to its first child, treated as a RadioButton.
 */
package com.jallario.pwm.nxyc.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.jallario.pwm.nxyc.R;

public class CustomRadioItem extends LinearLayout {
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		getRadioButton().setOnCheckedChangeListener(listener);
	}

	public boolean isChecked() {
		return getRadioButton().isChecked();
	}

	public void setChecked(boolean checked) {
		getRadioButton().setChecked(checked);
	}

	/**
	 * Any non-null child ends the loop, so this casts the child at index 0 to RadioButton and
	 * returns it; with no children it returns null.
	 */
	public RadioButton getRadioButton() {
		RadioButton button = null;
		for (int i = 0; i < getChildCount(); i++) {
			button = (RadioButton) getChildAt(i);
			if (button != null) {
				break;
			}
		}
		return button;
	}

	public CustomRadioItem(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.defaultValue);
	}

	public CustomRadioItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The value attribute is read once here; setValue can replace it later.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CustomRadioItem);
		// Null when the attribute is not set.
		setValue(typedArray.getString(R.styleable.CustomRadioItem_value));
		typedArray.recycle();
	}
}
