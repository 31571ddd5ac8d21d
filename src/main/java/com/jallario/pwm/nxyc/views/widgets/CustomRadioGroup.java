/*
 * Makes CustomRadioItem views anywhere under this layout, including inside nested view groups, act
 * as one radio set. On attach the group registers itself as click listener on each item; a click
 * checks that item, unchecks every other one and reports to the checked-change listener.
 * setChecked selects by view id instead. traversalRadioButton is the depth-first walk both paths
 * share.
 */
package com.jallario.pwm.nxyc.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public class CustomRadioGroup extends LinearLayout implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private OnCheckedChangeListener checkedChangeListener;
	private OnClickItemListener clickItemListener;

	public CustomRadioGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomRadioGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		// Only items present at attach time are wired; items added later get no click handling
		// until the group is attached again.
		traversalRadioButton(this, new TraversalProcess() {
			@Override
			public boolean process(View parent, CustomRadioItem radioButton) {
				radioButton.setOnClickListener(CustomRadioGroup.this);
				return false;
			}
		});
		super.onAttachedToWindow();
	}

	/**
	 * Walks children in order, recursing into view groups that are not items; an item's own
	 * children are not searched. A true return from the callback stops only the loop of the group
	 * being scanned, not the outer levels.
	 */
	public void traversalRadioButton(ViewGroup view,
			TraversalProcess processCallback) {
		if (view == null) {
			return;
		}
		for (int i = 0; i < view.getChildCount(); i++) {
			View child = view.getChildAt(i);
			if (CustomRadioItem.class.isInstance(child)) {
				if (processCallback != null
						&& processCallback.process(view,
								(CustomRadioItem) child)) {
					break;
				}
			} else if (ViewGroup.class.isInstance(child)) {
				traversalRadioButton((ViewGroup) child, processCallback);
			}
		}
	}

	@Override
	public void onClick(View v) {
		final CustomRadioItem btn = (CustomRadioItem) v;
		if (btn != null) {
			boolean isChecked = btn.isChecked();
			// Clicking an already checked item returns early, so no item is unchecked, no event
			// fires and a click can never clear the selection.
			if(!isChecked){
				btn.setChecked(!isChecked);
			}else{
				return;
			}
			traversalRadioButton(CustomRadioGroup.this,
					new TraversalProcess() {
						@Override
						public boolean process(View parent,
								CustomRadioItem radioButton) {
							if (radioButton != btn) {
								radioButton.setChecked(false);
							}
							return false;
						}
					});
			if (checkedChangeListener != null) {
				// isChecked was false to get here, so the listener always receives true, and only
				// for the clicked item; items unchecked above are not reported.
				checkedChangeListener.onCheckedChange(btn, !isChecked);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	public void setChecked(final int id) {
		traversalRadioButton(this, new TraversalProcess() {
			@Override
			public boolean process(View parent, CustomRadioItem radioButton) {
				// Unlike a click, every state change is reported, both the item that becomes
				// checked and any that get unchecked, in layout order; an id matching no item
				// unchecks them all.
				if (radioButton.getId() == id) {
					if (!radioButton.isChecked()) {
						radioButton.setChecked(true);
						if (checkedChangeListener != null) {
							checkedChangeListener.onCheckedChange(radioButton,
									true);
						}
					}
				} else {
					if (radioButton.isChecked()) {
						radioButton.setChecked(false);
						if (checkedChangeListener != null) {
							checkedChangeListener.onCheckedChange(radioButton,
									false);
						}
					}
				}
				return false;
			}
		});
	}

	public static interface TraversalProcess {
		public boolean process(View parent, CustomRadioItem radioButton);
	}

	public OnClickItemListener getClickItemListener() {
		return clickItemListener;
	}

	public void setClickItemListener(OnClickItemListener clickItemListener) {
		this.clickItemListener = clickItemListener;
	}

	public static interface OnClickItemListener {
		public void onClick(CustomRadioItem item);
	}

	public OnCheckedChangeListener getCheckedChangeListener() {
		return checkedChangeListener;
	}

	public void setCheckedChangeListener(
			OnCheckedChangeListener checkedChangeListener) {
		this.checkedChangeListener = checkedChangeListener;
	}

	public static interface OnCheckedChangeListener {
		public void onCheckedChange(CustomRadioItem item, boolean checked);
	}
}
