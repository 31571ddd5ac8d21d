/*
 * Base screen for step-by-step forms shown in a ViewPager, with cancel, previous, next and finish
 * buttons. A subclass supplies the pager adapter, and every item must be a StepFragment. The base
 * class tracks currentStep, keeps it in sync with both swipes and button clicks, and refreshes the
 * buttons and progress text on every change. Finishing collects each step's fields into a Form,
 * sends its text to the call center through MessageService and closes the screen.
 */
package com.jallario.pwm.nxyc.views;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jallario.pwm.nxyc.BaseFragmentActivity;
import com.jallario.pwm.nxyc.R;
import com.jallario.pwm.nxyc.SettingsManager;
import com.jallario.pwm.nxyc.bll.MessageService;
import com.jallario.pwm.nxyc.domain.Form;
import com.jallario.pwm.nxyc.domain.Message;

import java.util.Date;

public abstract class FormActivity extends BaseFragmentActivity implements View.OnClickListener
{
    private View vCancel;
    private View vPrevStep;
    private View vNextStep;
    private View vCompleted;
    private TextView vProgress;
    private ViewPager viewPager;

    // 当前步骤
    private int currentStep = -1;

    public int getCurrentStep()
    {
        return currentStep;
    }

    public void setCurrentStep(int currentStep)
    {
        // Out-of-range values are ignored, so next past the end or previous before the start does
        // nothing, and repeating the current value does not call onStepChanged again.
        if (currentStep < 0 || currentStep >= getCount())
            return;
        if (this.currentStep != currentStep)
        {
            this.currentStep = currentStep;
            onStepChanged(currentStep);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);

        vCancel = findViewById(R.id.vCancel);
        vPrevStep = findViewById(R.id.vPrevStep);
        vNextStep = findViewById(R.id.vNextStep);
        vCompleted = findViewById(R.id.vCompleted);
        vProgress = (TextView) findViewById(R.id.vProgress);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        vCancel.setOnClickListener(this);
        vPrevStep.setOnClickListener(this);
        vNextStep.setOnClickListener(this);
        vCompleted.setOnClickListener(this);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // Swipes use the same setter as the buttons; when onStepChanged moves the pager to
                // the page it already shows, the setter sees no change, so the two never loop.
                setCurrentStep(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

        // Set before init so the pager already has pages when init selects step 0.
        viewPager.setAdapter(getAdapter());

        init();
    }

    public void init()
    {
        // currentStep starts at -1, so moving to 0 counts as a change and sets up the buttons and
        // progress; with no pages it stays -1.
        if (getCount() > 0)
        {
            setCurrentStep(0);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.vCancel:
            onCancel();
            break;
        case R.id.vPrevStep:
            onPrev();
            break;
        case R.id.vNextStep:
            onNext();
            break;
        case R.id.vCompleted:
            onSubmit();
            break;
        default:
            break;
        }
    }

    /**
     * Asks getAdapter on every use, so each count comes from whatever the subclass returns at that
     * moment.
     */
    private int getCount()
    {
        return getAdapter().getCount();
    }

    /**
     * 点击取消按钮后回调
     */
    public void onCancel()
    {
    }

    /**
     * 点击完成按钮后回调
     */
    public void onSubmit()
    {
        // The whole form's text becomes the message body, addressed to the call center number from
        // settings.
        Message msg = Message.create(context);
        msg.setContent(getForm().toString());
        msg.setReceiver(SettingsManager.getNumberOfCallCenter(context));
        msg.setTime(new Date());

        sendMessage(msg);
    }

    /**
     * 发送表单中的数据
     */
    public void sendMessage(Message msg)
    {
        // The form text is logged at error level under the PWM tag before sending.
        Log.e("PWM", getForm().toString());

        MessageService.sendMessage(context, msg);

        // The screen closes right after the message is handed to MessageService.
        finish();
    }

    /**
     * 点击下一步按钮后回调
     */
    public void onNext()
    {
        if (currentStep < getCount() - 1)
        {
            setCurrentStep(getCurrentStep() + 1);
        }
    }

    /**
     * 点击上一步按钮后回调
     */
    public void onPrev()
    {
        if (currentStep > 0)
        {
            setCurrentStep(getCurrentStep() - 1);
        }
    }

    /**
     * 步骤变化后回调
     */
    public void onStepChanged(int currentStep)
    {
        int total = getCount();
        // With 3 steps, step 0 shows cancel and next, step 1 shows previous and next, and step 2
        // shows previous and finish; the progress reads 1/3, 2/3 and 3/3.
        vCancel.setVisibility(currentStep <= 0 ? View.VISIBLE : View.GONE);
        vPrevStep.setVisibility(currentStep > 0 ? View.VISIBLE : View.GONE);

        vNextStep.setVisibility(currentStep >= 0 && currentStep < total - 1 ? View.VISIBLE
                : View.GONE);
        vCompleted.setVisibility(currentStep == total - 1 ? View.VISIBLE : View.GONE);

        vProgress.setText((currentStep + 1) + "/" + total);
        // Moves the pager when the change came from a button, so the shown page matches
        // currentStep.
        viewPager.setCurrentItem(currentStep);
    }

    public Form getForm()
    {
        Form form = new Form();
        for (int i = 0; i < getCount(); i++)
        {
            // Steps are merged into one Form in page order, and each adapter item is cast to
            // StepFragment.
            StepFragment f = (StepFragment) getAdapter().getItem(i);
            form.addFields(f.getFields());
        }
        return form;
    }

    public abstract FragmentPagerAdapter getAdapter();
}
