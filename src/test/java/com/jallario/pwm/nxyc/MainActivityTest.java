/*
 * Robolectric tests of the main screen: the tab indicator over the two-page pager, the settings
 * menu item, the double back press that exits, and saving and restoring the chosen page. tabs and
 * cursor reach into UnderlineTabIndicator by child position. The indicator's child 0 wraps the tab
 * row, and child 1 is the underline cursor, whose LinearLayout left margin gives its position. A
 * change to that layout breaks these helpers before any assertion runs.
 */
package com.jallario.pwm.nxyc;

import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallario.pwm.nxyc.views.MainActivity;
import com.jallario.pwm.nxyc.views.SettingsActivity;
import com.jallario.pwm.nxyc.views.widgets.UnderlineTabIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    private static ViewGroup tabs(MainActivity main) {
        UnderlineTabIndicator indicator = (UnderlineTabIndicator) main.findViewById(R.id.indicator);
        // The tab row sits at child 0 of the indicator's child 0; every tab in it is a TextView.
        return (ViewGroup) ((ViewGroup) indicator.getChildAt(0)).getChildAt(0);
    }

    private static View cursor(MainActivity main) {
        // Child 1 of the indicator is the cursor; tests read where it sits from its left margin.
        return ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(1);
    }

    @Test
    public void startShowsAlarmAndChatTabsOverThePagerAndStartsMainService() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = tabs(main);
        // Two tabs, matching the pager's two pages checked just below.
        assertEquals(2, tabs.getChildCount());
        assertEquals("报警", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("对话", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        // setup alone starts MainService; the shadow records it as the next started service.
        assertEquals(MainService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void settingsItemOpensSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // The item's click must have started SettingsActivity, which next hands back.
        assertTrue(next(main) instanceof SettingsActivity);
    }

    @Test
    public void backExitsOnlyWhenPressedAgainWithinThreeSeconds() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One down event is reused for every press.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed, returning true, and only shows the toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        Thread.sleep(3000); // the app reads the real clock
        // Three seconds on, this press counts as a first press again: no finish, and a second
        // toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // This press comes right after the previous one, so the activity finishes. The
        // three-second window is measured from the latest toast, not from the first press.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        // Keys other than back are not consumed: onKeyDown returns false for menu.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void tabTextSizeIsInPixelsAndAPagerWithNoPagesLaysOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At xhdpi a dp is two pixels, so getDimension gives pixels. The tab text size must equal
        // that value, showing the size is applied as pixels and not scaled a second time.
        assertEquals(main.getResources().getDimension(R.dimen.def_uti_text_size),
                ((TextView) tabs(main).getChildAt(0)).getTextSize(), 0.01f);

        UnderlineTabIndicator indicator = (UnderlineTabIndicator) main.findViewById(R.id.indicator);
        // An adapter with zero pages; isViewFromObject is never reached with no pages.
        ViewPager empty = new ViewPager(main);
        empty.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return false;
            }
        });
        // Attaching the empty pager rebuilds the tab row with no tabs, and measuring and laying
        // out must still succeed.
        indicator.setViewPager(empty);
        // Exactly 480 px wide with the height unspecified, so the indicator picks the height that
        // layout uses next.
        indicator.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        indicator.layout(0, 0, 480, indicator.getMeasuredHeight());
        assertEquals(0, tabs(main).getChildCount());
    }

    @Test
    public void tabsFollowThePagerAndSurviveSaveAndRestore() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        ViewGroup tabs = tabs(main);

        tabs.getChildAt(1).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        ((ViewPager.OnPageChangeListener) main.findViewById(R.id.indicator)).onPageScrolled(0, 0.5f, 0);
        int left0 = tabs.getChildAt(0).getLeft(), left1 = tabs.getChildAt(1).getLeft();
        assertEquals(left0 + (left1 - left0) / 2, ((LinearLayout.LayoutParams) cursor(main).getLayoutParams()).leftMargin, 1);

        pager.setCurrentItem(0);
        idle();
        assertTrue(tabs.getChildAt(0).isSelected());
        // Paging away and back leaves page 1 selected, so the saved state records a page other
        // than the default.
        pager.setCurrentItem(1);
        idle();

        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // The Bundle goes through a Parcel and back, as when the system recreates the activity, so
        // only state that survives parcelling is restored. The class loader must be set before
        // custom parcelled state can be read.
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        restored.setClassLoader(getClass().getClassLoader());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup(restored).get();
        idle();
        assertEquals(1, ((ViewPager) again.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(tabs(again).getChildAt(1).isSelected());
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursor(again).getLayoutParams();
        // After restore the cursor sits exactly at tab 1's left edge, with no scroll offset left
        // over.
        assertEquals(tabs(again).getChildAt(1).getLeft(), lp.leftMargin);
    }
}
