/*
 * Abstract fragment whose subclasses must expose a map of named field values.
 */
package com.jallario.pwm.nxyc.views;

import android.support.v4.app.Fragment;

import java.util.Map;

public abstract class StepFragment extends Fragment {
	public abstract Map<String, Object> getFields();
}
