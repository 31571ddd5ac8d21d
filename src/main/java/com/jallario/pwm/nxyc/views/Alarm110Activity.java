/*
 * Hosts a five-step report form: the 110 what-step, then the shared where, when, who and supply
 * steps. A FragmentPagerAdapter pages them over a fixed list.
 */
package com.jallario.pwm.nxyc.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class Alarm110Activity extends FormActivity {

    private FragmentPagerAdapter adapter;
    private List<StepFragment> fragments = new ArrayList<StepFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fragments.add(new AlarmStepWhat110Fragment());
        fragments.add(new AlarmStepWhereFragment());
        fragments.add(new AlarmStepWhenFragment());
        fragments.add(new AlarmStepWhoFragment());
        fragments.add(new AlarmStepSupplyFragment());
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int index) {
                return fragments.get(index);
            }
        };
        // The fragments and adapter are set before super.onCreate, so getAdapter already returns
        // them while FormActivity.onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onCancel() {
        // Cancelling closes this form before the base class handles the cancel.
        Alarm110Activity.this.finish();
        super.onCancel();
    }

}
