/*
 * Draws a horizontally scrolling strip of tabs for a ViewPager, with a bitmap indicator that
 * slides under the current tab as pages scroll. setViewPager either binds a pager and installs the
 * inner TabPageListener on it, or, when given null, switches to the local titles list. Both paths
 * then call updateTabs, which rebuilds one child per tab inside tabsContainer. The listener
 * updates currentPosition and currentPositionOffset, scrolls the strip and forwards each event to
 * the optional pageChangeListener. onDraw reads those two fields to place the indicator, and
 * highlightTab recolours the selected tab's text.
 */
package com.box.assistant.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.assistant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的标签指示控件
 *
 * 特点：
 * 1.当标签比较多时，支持滚动
 * 2.支持本地标题的加载显示，对于纯显示title的情况，不需要为每个页面ViewPager设置适配器
 */
@SuppressWarnings("deprecation")
public class PagerSlidingTab extends HorizontalScrollView {

    /**
     * Lets a pager adapter supply icon tabs: when the bound adapter implements this, updateTabs
     * adds an ImageButton per page instead of a text tab.
     */
    public interface TabIconProvider {
        /**
         * @param pos tab index
         * @return the drawable resource id of the tab icon
         */
        public int getIconRes(int pos);
    }

    private Context context;

    private ViewPager viewPager;
    /**
     * Outer listener that TabPageListener forwards every page event to after doing its own work;
     * may be null.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Single horizontal row holding one child per tab; tab index equals child index, which
     * scrollToChild, highlightTab and onDraw all rely on.
     */
    private LinearLayout tabsContainer;
    private int tabCount;

    /**
     * Page index and the fraction (0 to 1) of the way toward the next page, set by onPageScrolled
     * and read by onDraw to slide the indicator.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;

    private Paint rectPaint;
    private Paint dividerPaint = new Paint();

    private int indicatorColor = 0xFF666666;
    private int bgColor = 0x1A000000;
    private int dividerColor = 0x1A000000;

    private int dividerWidth = 1;
    private int indicatorOffset;
    /**
     * Pixels kept to the left of the target tab when scrolling, so the previous tab stays partly
     * in view; unlike the other sizes, this one is not converted from dp in init.
     */
    private int scrollOffset = 52;

    private int tabPadding = 8;
    /**
     * Last scroll position requested by scrollToChild, used to skip scrollTo calls that would not
     * move the strip.
     */
    private int lastScrollX = 0;
    private int underlineHeight = 2;

    /**
     * Decoded once per instance; onDraw centres this bitmap's width under the current tab and
     * draws it at the top edge (y = 0).
     */
    private Bitmap indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selector_bg);
    /**
     * Shared by every tab: zero width with weight 1, so the tabs split the container width equally
     * when they fit.
     */
    private LinearLayout.LayoutParams tabLayoutParams;

    //自定义属性 如字体大小 颜色等
    private static final int[] TEXT_ATTRS = new int[]{
            android.R.attr.textSize,
            android.R.attr.textColor
    };

    /**
     * Source of tab titles when useLocalTitles is set; init adds one title to it, so a local strip
     * shows a single tab.
     */
    private List<String> titles = new ArrayList<String>();
    private List<Integer> iconIds = new ArrayList<Integer>();

    private TabPageListener tabPageListener = new TabPageListener();

    /**
     * When true, the tab count and titles come from titles rather than the pager adapter, and the
     * pager is not touched; setViewPager(null) sets it.
     */
    public boolean useLocalTitles = false;

    public PagerSlidingTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public PagerSlidingTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTab(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // fillViewport stretches tabsContainer to at least the view width so the weighted tabs
        // fill it; setWillNotDraw(false) is needed for onDraw to run, since a ViewGroup skips its
        // own drawing by default.
        setFillViewport(true);
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);


        tabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);

        //属性初始和获取布局文件中的xml属性
        TypedArray textAttr = context.obtainStyledAttributes(attrs, TEXT_ATTRS);

        //dp转换为px
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The defaults above are in dp and are converted to pixels for this screen; for example, 2
        // dp at density 3.0 gives 6 px.
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dividerWidth, dm);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                tabPadding, dm);
        underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);

        //custom attribute
        indicatorOffset = textAttr.getDimensionPixelSize(18, indicatorOffset);
        tabPadding = textAttr.getDimensionPixelSize(3, tabPadding);
        underlineHeight = textAttr.getDimensionPixelSize(10, underlineHeight);
        // A TypedArray must be recycled once it has been read.
        textAttr.recycle();

        //其他属性
        rectPaint = new Paint();
        rectPaint.setColor(indicatorColor);
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);

        dividerPaint.setStrokeWidth(dividerWidth);
        titles.add("我的应用");
    }

    /**
     * Only stores the outer listener; it is not registered with the pager, because TabPageListener
     * calls it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * A non-null pager must already have an adapter, or the IllegalStateException is thrown;
     * updateTabs reads the adapter's count and titles right away.
     */
    public void setViewPager(ViewPager pager) {
        if (pager != null) {
            this.viewPager = pager;

            if (this.viewPager.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            // This replaces any listener previously set on the pager through this setter, so
            // outside code should use setOnPageChangeListener on this view to receive page events.
            this.viewPager.setOnPageChangeListener(tabPageListener);

            updateTabs();
        } else {
            // With no pager given, tabs are built from the local titles list.
            useLocalTitles = true;
            updateTabs();
        }
    }


    /**
     * Inserts at position, so tabs must be added in ascending order to keep child index equal to
     * tab index.
     */
    private void addTab(final int position, View tabView) {
        tabsContainer.addView(tabView, position, tabLayoutParams);
    }

    private void addIconTab(final int position, int resId) {
        ImageButton imageButton = new ImageButton(getContext());
        imageButton.setImageResource(resId);

        addTab(position, imageButton);
    }

    /**
     * Inflates the item layout with no parent, so the tabLayoutParams passed in addTab decide its
     * size; the title goes into its R.id.name TextView, which highlightTab later recolours.
     */
    private void addTextTab(final int position, String title) {
        RelativeLayout relativeLayout=(RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.item_str_pageslidingtable,null);
        TextView textView =(TextView)relativeLayout.findViewById(R.id.name);

        relativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        textView.setText(title);
        addTab(position, relativeLayout);
    }


    /**
     * Rebuilds every tab from scratch, so call it again after the titles or the adapter's count
     * change; in pager mode the pager must already be set, since the count and titles come from
     * its adapter.
     */
    public void updateTabs() {
        tabsContainer.removeAllViews();

        updateTabCount();

        for (int i = 0; i < tabCount; i++) {
            // Icons are used only with a bound pager whose adapter implements TabIconProvider;
            // local mode always gets text tabs.
            if ((!useLocalTitles) && viewPager.getAdapter() instanceof TabIconProvider) {
                addIconTab(i, getTabIcon(i));
            } else {
                addTextTab(i, getTabTitle(i));
            }
        }

        if (!useLocalTitles) {
            // Scrolling and highlighting need laid-out children with real positions, so they wait
            // for the next global layout; the listener removes itself, so it runs once per
            // updateTabs.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                @SuppressLint("NewApi")
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists only from API 16; older versions use the
                    // deprecated name.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    currentPosition = viewPager.getCurrentItem();
                    scrollToChild(currentPosition, 0);

                    highlightTab(currentPosition);
                }
            });
        }
    }

    /**
     * Every loop over tabs in this class, and the empty checks, are bounded by the tabCount set
     * here.
     */
    private void updateTabCount() {
        if (useLocalTitles) {
            tabCount = titles.size();
        } else {
            tabCount = viewPager.getAdapter().getCount();
        }
    }

    private String getTabTitle(int position) {

        if (useLocalTitles) {

            return titles.get(position);
        } else {

            // In pager mode the adapter's getPageTitle must return non-null for every page, or
            // toString throws.
            return viewPager.getAdapter().getPageTitle(position).toString();
        }
    }

    private int getTabIcon(int position) {
        if (useLocalTitles) {
            return iconIds.get(position);
        } else {
            return ((TabIconProvider) viewPager.getAdapter()).getIconRes(position);
        }
    }


    /**
     * Scrolls so that tab position, shifted right by offset pixels, sits scrollOffset from the
     * left edge; for example, tab left 300 and offset 40 give 300 + 40 - 52 = 288. The first tab
     * at offset 0 is not shifted, so the strip returns fully to its start.
     */
    private void scrollToChild(int position, int offset) {
        // With no tabs, getChildAt would return null.
        if (tabCount == 0) {
            return;
        }

        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;

        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * Marks only tab pos as selected and gives its text R.color.tab_selected, and gives all others
     * tab_normal; icon tabs are ImageButtons, which match neither branch below, so they only get
     * the selected state.
     */
    private void highlightTab(int pos) {

        for (int i = 0; i < tabCount; i++) {
            View tab = tabsContainer.getChildAt(i);
            int color;
            if (i == pos) {
                tab.setSelected(true);
                color = getResources().getColor(R.color.tab_selected);
            } else {
                tab.setSelected(false);
                color = getResources().getColor(R.color.tab_normal);
            }

            // Text tabs are RelativeLayouts from addTextTab, so the colour is applied to their
            // R.id.name child.
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(color);
            } else if (tab instanceof RelativeLayout) {
                ((TextView) tab.findViewById(R.id.name)).setTextColor(color);
            }
        }
    }

    /**
     * Draws the indicator bitmap centred under the current tab, shifted by indicatorOffset, and
     * slides it toward the next tab in proportion to the scroll fraction.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode() || tabCount == 0) {
            return;
        }
        getHeight();

        rectPaint.setColor(indicatorColor);

        View currentTab = tabsContainer.getChildAt(currentPosition);
        // Uses integer halves; for example, tab left 0, width 200 and bitmap width 60 with no
        // offset give 0 + 100 - 30 = 70.
        float lineLeft = currentTab.getLeft() + currentTab.getMeasuredWidth() / 2
                - indicatorBitmap.getWidth() / 2 + indicatorOffset;

        // While a page is being dragged, the indicator moves by that fraction of the next tab's
        // width: offset 0.5 and a next width of 200 move it 100 px right. The last tab has no next
        // tab, so it is skipped.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {

            View nextTab = tabsContainer.getChildAt(currentPosition + 1);

            final float nextTabWidth = nextTab.getMeasuredWidth() + indicatorOffset;
            nextTab.getRight();

            lineLeft += nextTabWidth * currentPositionOffset;
        }
        // Drawn in content coordinates, so the indicator scrolls with the tabs; onDraw runs before
        // the children are drawn, so the tabs paint over it.
        canvas.drawBitmap(indicatorBitmap, lineLeft, 0, rectPaint);

        rectPaint.setColor(bgColor);

        dividerPaint.setColor(dividerColor);

    }

    /**
     * Installed on the pager by setViewPager; keeps the strip in step with the pager and then
     * forwards each callback unchanged.
     */
    class TabPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            currentPosition = position;
            currentPositionOffset = positionOffset;

            // Scrolls by the same fraction of the current tab's width so the strip tracks the
            // drag; invalidate redraws the indicator at the new offset.
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            invalidate();

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            highlightTab(position);

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling settles, snap the strip to the tab of the page now shown, dropping
            // any leftover fraction.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(viewPager.getCurrentItem(), 0);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

    }

}
