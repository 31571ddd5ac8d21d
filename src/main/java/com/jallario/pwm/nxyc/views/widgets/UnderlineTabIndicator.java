/*
 * Shows a row of text tabs with a coloured underline cursor beneath it, and keeps both in step
 * with a bound ViewPager. setViewPager registers this view as the pager's page-change listener and
 * builds one TabView per adapter page. Tapping a tab switches the pager to that page. While the
 * pager swipes, onPageScrolled blends the row's scroll position, the cursor's left margin and the
 * cursor's width between two neighbouring tabs. Tab positions exist only after layout, so onLayout
 * places the cursor once after each rebuild. The cursor offset, cursor width and scroll position
 * are saved and restored through SavedState.
 */
package com.jallario.pwm.nxyc.views.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallario.pwm.nxyc.R;

/**
 * 底部下划线指示条，可以用于搭配ViewPager，作为页签，可以左右移动，指示相应index
 */
public class UnderlineTabIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
	private int cursorColor; // 底部游标背景颜色
	/**
	 * The cursor's leftMargin and width hold its horizontal position and size in pixels. They are
	 * written directly here and only take effect on a later layout pass.
	 */
	private LayoutParams lpCursor; // 游标
	private int cursorHeight; // 游标高度

	/**
	 * Applied as the background only when it is not -1.
	 */
	private int backgroundResId; // 背景资源Id
	private float textSize; // 文本大小
	private ColorStateList textColor; // 文本颜色
	private int titlePaddingLeft, titlePaddingRight; // 页签标题内边距

	private int titlePaddingTop, titlePaddingBottom;

	/**
	 * Holds llTabs. Its touch listener consumes every event, so the row is scrolled only by code
	 * and never by the user's finger.
	 */
	private HorizontalScrollView scrollView;
	private LinearLayout llTabs; 
	private TextView cursor;
	private ViewPager viewPager;
	/**
	 * Stays false until the first layout after the tabs are rebuilt; notifyDataSetChanged resets
	 * it.
	 */
	private boolean layoutOnce = false;

	/**
	 * 构造函数
	 */
	public UnderlineTabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnderlineTabIndicator);
		backgroundResId = a.getResourceId(R.styleable.UnderlineTabIndicator_tabBackground, R.color.def_uti_background);
		cursorColor = a.getColor(R.styleable.UnderlineTabIndicator_cursorColor, getResources().getColor(R.color.def_uti_cursor_color));
		cursorHeight = a.getDimensionPixelSize(R.styleable.UnderlineTabIndicator_cursorHeight, getResources().getDimensionPixelSize(R.dimen.def_uti_cursor_height));
		textSize = a.getDimension(R.styleable.UnderlineTabIndicator_tabTextSize, getResources().getDimension(R.dimen.def_uti_text_size));
		titlePaddingLeft = a.getDimensionPixelSize(R.styleable.UnderlineTabIndicator_titlePaddingLeft, getResources().getDimensionPixelSize(R.dimen.def_uti_title_padding_left));
		titlePaddingRight = a.getDimensionPixelSize(R.styleable.UnderlineTabIndicator_titlePaddingRight, getResources().getDimensionPixelSize(R.dimen.def_uti_title_padding_right));
		titlePaddingTop = a.getDimensionPixelSize(R.styleable.UnderlineTabIndicator_titlePaddingTop, getResources().getDimensionPixelSize(R.dimen.def_uti_title_padding_top));
		titlePaddingBottom = a.getDimensionPixelSize(R.styleable.UnderlineTabIndicator_titlePaddingBottom, getResources().getDimensionPixelSize(R.dimen.def_uti_title_padding_bottom));
		// This is null when the attribute is unset; the fallback below replaces it, so textColor
		// is never null after construction.
		textColor = a.getColorStateList(R.styleable.UnderlineTabIndicator_tabTextColor);
		a.recycle();

		if (textColor == null) {
			textColor = ColorStateList.valueOf(getResources().getColor(R.color.def_uti_text_color));
		}
		if (backgroundResId != -1) {
			setBackgroundResource(backgroundResId);
		}
		// The tab row is added before the cursor, so in this vertical layout the cursor sits
		// beneath the tabs.
		initTabTitles(context);
		initCursor(context);
	}
	
	/**
	 * 创建游标
	 */
	private void initCursor(Context context) {
		// The width starts as WRAP_CONTENT and becomes the current tab's pixel width in onMeasure
		// and onLayout.
		lpCursor = new LayoutParams(LayoutParams.WRAP_CONTENT, cursorHeight);
		cursor = new TextView(context);
		cursor.setBackgroundColor(cursorColor);
		cursor.setLayoutParams(lpCursor);
		addView(cursor);
	}
	
	/**
	 * 初始化页签
	 */
	private void initTabTitles(Context context) {
		scrollView = new HorizontalScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		llTabs = new LinearLayout(context);
		scrollView.addView(llTabs);
		scrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true swallows the touch, so HorizontalScrollView never sees drags or
				// flings.
				return true;
			}
		});
		addView(scrollView);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		// The saved values are raw pixels: cursor left margin, cursor width and horizontal scroll.
		ss.cursorPosition = lpCursor.leftMargin;
		ss.cursorWidth = lpCursor.width;
		ss.scrollPosition = scrollView.getScrollX();
		return ss;
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cursor values go straight into lpCursor before the parent's own state is handed on.
		SavedState ss = (SavedState) state;
		lpCursor.leftMargin = ss.cursorPosition;
		lpCursor.width = ss.cursorWidth;
		scrollView.scrollTo(ss.scrollPosition, 0);
		super.onRestoreInstanceState(ss.getSuperState());
	}
	
	public static class SavedState extends BaseSavedState {
		private int cursorPosition, cursorWidth, scrollPosition;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			// The read order must match writeToParcel: position, width, then scroll.
			cursorPosition = in.readInt();
			cursorWidth = in.readInt();
			scrollPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(cursorPosition);
			out.writeInt(cursorWidth);
			out.writeInt(scrollPosition);
		}

		/**
		 * Parcelable requires this creator to rebuild SavedState from a Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
					public SavedState createFromParcel(Parcel in) {
						return new SavedState(in);
					}

					public SavedState[] newArray(int size) {
						return new SavedState[size];
					}
				};
	}

	/**
	 * 设置页签绑定的ViewPager
	 */
	public void setViewPager(ViewPager pager) {
		// Binding the same pager again does nothing. Binding a different one first clears the old
		// pager's listener. The argument must not be null, because a listener is set on it.
		if (viewPager != pager) {
			if (viewPager != null) {
				viewPager.setOnPageChangeListener(null);
			}
			viewPager = pager;
			viewPager.setOnPageChangeListener(this);
			notifyDataSetChanged();
		}
	}

	/**
	 * 绑定ViewPager后可以调用此方法，适配数据并动态生成页签标题
	 */
	public void notifyDataSetChanged() {
		// Needs a bound pager. Tabs are rebuilt from scratch, and each tab's index equals its
		// adapter position; the next layout places the cursor under the current tab again.
		layoutOnce = false;
		llTabs.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// Tab titles come from the adapter, so a pager without one is rejected here, after the old
		// tabs have already been removed.
		if (adapter == null) {
			throw new NullPointerException("ViewPager's adapter is null.");
		}
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title);
		}
		// Selects the current page's tab, so the selected colour of textColor shows on it.
		selectedTab(viewPager.getCurrentItem());
	}
	
    private void selectedTab(int position) {
        // Every tab gets a selected flag, true only at position. A position with no tab leaves
        // every tab unselected.
        for (int i = 0; i < llTabs.getChildCount(); i++) {
            TabView v = (TabView)llTabs.getChildAt(i);
            v.setSelected(i == position);
        }
    }

	/**
	 * 增加页签
	 */
	private void addTab(int index, CharSequence title) {
		TabView tabView = new TabView(getContext());
		// The click listener reads this index back to choose the pager page.
		tabView.setIndex(index);
		tabView.setText(title);
		// textSize already came from getDimension in pixels, so COMPLEX_UNIT_PX stops it being
		// scaled a second time.
		tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tabView.setTextColor(textColor);
		tabView.setFocusable(true);
		tabView.setPadding(titlePaddingLeft, titlePaddingTop, titlePaddingRight, titlePaddingBottom);
		tabView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TabView tabView = (TabView) v;
				// Setting the item makes the pager report onPageScrolled and onPageSelected, which
				// move the cursor and the selection.
				viewPager.setCurrentItem(tabView.getIndex());
			}
		});
		tabView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		llTabs.addView(tabView);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The pager reports as position the page whose left edge is showing. If that is the
		// current page, the swipe runs from the current page toward the next one; otherwise it
		// runs from the previous page to the current one. With positionOffset 0.25 and tab widths
		// 100 and 140, the width becomes 100 + 40 × 0.25 = 110.
		int currentPos = viewPager.getCurrentItem(), startPosition, startScroll, endPosition, endScroll, f, t;

		if (currentPos == position) {
			// The last page has no right neighbour, so nothing is interpolated, although a layout
			// is still requested.
			if (currentPos < viewPager.getAdapter().getCount() - 1) {
				startPosition = currentPos;
				startScroll = calculateScrollProperOffset(startPosition);
				endPosition = startPosition + 1;
				endScroll = calculateScrollProperOffset(endPosition);
				scrollView.scrollTo((int) (startScroll + ((endScroll - startScroll) * positionOffset)), 0);

				f = calculateCursorProperOffset(startPosition);
				t = calculateCursorProperOffset(endPosition);
				lpCursor.leftMargin = (int) (f + ((t - f) * positionOffset));

				f = getTabWidth(startPosition);
				t = getTabWidth(endPosition);
				lpCursor.width = (int) (f + ((t - f) * positionOffset));
			}
		} else {
			// The first page has no left neighbour to blend from.
			if (currentPos > 0) {
				startPosition = currentPos - 1;
				startScroll = calculateScrollProperOffset(startPosition);
				endPosition = currentPos;
				endScroll = calculateScrollProperOffset(endPosition);
				scrollView.scrollTo((int) (startScroll + ((endScroll - startScroll) * positionOffset)), 0);

				f = calculateCursorProperOffset(startPosition);
				t = calculateCursorProperOffset(endPosition);
				lpCursor.leftMargin = (int) (f + ((t - f) * positionOffset));

				f = getTabWidth(startPosition);
				t = getTabWidth(endPosition);
				lpCursor.width = (int) (f + ((t - f) * positionOffset));
			}
		}
		// Changes to the margin and width only show after a new layout pass.
		requestLayout();
	}
	
	@Override
	public void onPageSelected(int position) {
		selectedTab(position);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// This runs after the children are measured, so a width set in onPageScrolled still
		// applies to this pass. Tab widths come from getWidth and stay 0 until the tabs have been
		// laid out once (onLayout then sets the width itself).
		lpCursor.width = getCurrentTabWidth();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Tab positions are only known after layout, so the starting cursor offset and width are
		// set once here, after each rebuild of the tabs, and laid out in a further pass; after that
		// onPageScrolled moves the cursor.
		if (!layoutOnce) {
			layoutOnce = true;
			lpCursor.leftMargin = calculateCursorPosition();
			lpCursor.width = getCurrentTabWidth();
			cursor.requestLayout();
		}
	}
	
	private int calculateCursorPosition() {
		// This is 0 while no pager is bound.
		return viewPager == null ? 0 : calculateCursorProperOffset(viewPager.getCurrentItem());
	}
	
	/**
	 * 获取页签宽度
	 */
	private int getTabWidth(int index) {
		View v = llTabs.getChildAt(index);
		// A pager with no pages has no tab.
		return v == null ? 0 : v.getWidth();
	}

	/**
	 * 根据index指示计算游标X轴坐标
	 */
	private int calculateCursorProperOffset(int index) {
		// The tab's left edge inside llTabs, minus the scroll the row takes when that tab is
		// current, gives the cursor's x in this view. For example, left 400 minus scroll 300 puts
		// the cursor at 100.
		return getTabLeft(index) - calculateScrollProperOffset(index);
	}

	/**
	 * 计算合适的滚动条位置
	 */
	private int calculateScrollProperOffset(int position) {
		// The result is the scroll that keeps the chosen tab in the second visible slot where
		// possible. Tabs 0 and 1 always get 0.
		int offset = 0;
		int count = llTabs.getChildCount();
		if (count != 0) {
			// 页签总宽度不小于ScrollView可见区域宽度时才滚动
			if (llTabs.getWidth() >= scrollView.getWidth()) {
				// Whole widths of tabs before position − 1 are skipped while content still extends
				// past the right edge. With a 300-wide view and six 100-wide tabs (right edge
				// 600), position 4 skips tabs 0–2 for an offset of 300.
				if (position > 1) {
					View last = llTabs.getChildAt(count - 1);
					int right = last.getRight();
					for (int i = 0; i < (position - 1); i++) {
						int width = right - offset - scrollView.getWidth();
						if (width > 0) {
							int tabWidth = getTabWidth(i);
							offset += tabWidth;
							continue;
						} else {
							break;
						}
					}
					// The clamp keeps the last tab's right edge from moving left of the view's
					// right edge, so no blank space opens at the end.
					offset = Math.min(offset, last.getRight() - scrollView.getWidth());
				}
			}
		}
		return offset;
	}
	
	/**
	 * 获取当前页签宽度
	 */
	private int getCurrentTabWidth() {
		// With no pager the width is 0, and the cursor collapses.
		return viewPager != null ? getTabWidth(viewPager.getCurrentItem()) : 0;
	}
	
	/**
	 * 获取页签左边X坐标
	 */
	private int getTabLeft(int index) {
		View v = llTabs.getChildAt(index);
		// An index with no tab yields 0, the same fallback used by getTabWidth.
		return v == null ? 0 : v.getLeft();
	}
	
	/**
	 * 页签
	 */
	class TabView extends TextView {
	    /**
	     * The tab's adapter position, set in addTab when the tabs are rebuilt.
	     */
	    private int index;
	    
	    public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public TabView(Context context) {
	        super(context, null);
        }

        public TabView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
	}
}
