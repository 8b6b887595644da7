/*
 * Paged icon grid. setView splits a list of items into pages of pageShowNum entries and builds one
 * GridView, with its own adapter, per page. It adds those pages to a ScrollLayout that the user
 * swipes horizontally. A PageControlView sits centered at the bottom, and the ScrollLayout's
 * screen-change callback passes each new page index to it. Tapping an item either starts its
 * target activity or runs its click listener. setPageShowNum and setColNum take effect only when
 * called before setView, because setView reads them.
 */
package com.sylarix.mobileid.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.king.photo.R;
import com.sylarix.mobileid.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描       述：此类描述的是：自定义Launcher
 * 仿桌面程序列表控件
 * 类似GirdView
 */
public class CustomLauncher extends RelativeLayout {
    // 分页显示Grid
    private final int defaultPageShowNum = 8;
    private final int defaultColNum = 4;
    /**
     * Must be positive: setView takes each item position modulo this value, and zero would throw
     * ArithmeticException.
     */
    private int pageShowNum = 8;
    /**
     * Columns per page grid, so 8 items per page with 4 columns lay out as two rows.
     */
    private int colNum = 4;
    private int startPage = 0;
    private ScrollLayout scrollLayout;
    private Context context;
    // 分页显示控制点
    private PageControlView pageControlView;

    /**
     * 对外构造类，创建对象时需要向其传递一个Context对象。
     *
     * @param context 上下文参数
     */
    public CustomLauncher(Context context) {
        this(context, null, 0);
    }

    public CustomLauncher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so the child views are created however the launcher
     * is built.
     */
    public CustomLauncher(Context context, AttributeSet attrs, int index) {
        super(context, attrs, index);
        this.context = context;
        init();
    }

    public void setPageShowNum(int pageShowNum) {
        this.pageShowNum = pageShowNum;
    }

    public void setColNum(int colNum) {
        this.colNum = colNum;
    }

    private void init() {
        // Fills the parent in both directions. A parent that adds this view with its own params
        // replaces these.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 分页显示命令行
        scrollLayout = new ScrollLayout(context);
        LayoutParams scrollParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The pager is added first, so the indicator added next is drawn above it along the bottom
        // edge.
        addView(scrollLayout, scrollParams);
        // 分页显示小圆点
        pageControlView = new PageControlView(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(pageControlView, indicatorParams);
        //设置当前屏改变监听器
        scrollLayout.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {
            @Override
            public void onScreenChanged(int currentIndex) {
                //显示当前页面数量
                pageControlView.setCurrentPage(currentIndex);
            }
        });
    }

    /**
     * LauncherItem is an inner class and needs an enclosing launcher, so outside code builds items
     * through this factory.
     */
    public LauncherItem createItem(int iconRes, String title, OnClickListener clickListener) {
        return new LauncherItem(iconRes, title, clickListener);
    }

    /**
     * Each call appends new pages to the ScrollLayout and leaves pages from earlier calls in
     * place. The list must be non-null, and an empty list adds no pages.
     */
    public void setView(List<LauncherItem> iconList) {
        GridView gridView;
        final AdapterView.OnItemClickListener onItemClickListener;

        /** **********************事件响应区开始******************************************** */
        // Grid表格事件响应回调
        onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, //
                                    View view, // current view
                                    int position, // items index，从0开始
                                    long row) { // row index
                // getItemAtPosition asks the tapped page's own adapter, so position counts within
                // that page, not within the full list.
                LauncherItem launcherItem = (LauncherItem) adapterView.getItemAtPosition(position);
                // A target activity takes precedence, and the listener runs only when none is set.
                // The started activity receives the app name as "lastTitle" and the item title as
                // "title".
                if (launcherItem.targetActivity != null) {
                    Intent intent = new Intent(context, launcherItem.targetActivity);
                    intent.putExtra("lastTitle", context.getString(R.string.app_name));
                    intent.putExtra("title", launcherItem.title);
                    context.startActivity(intent);
                } else if (launcherItem.clickListener != null) {
                    launcherItem.clickListener.onClick(view);
                }
            }
        };
        /** *********************事件响应区结束******************************************** */
        /** **********************显示区开始******************************************** */
        double density = DateTimeUtil.getDensity(context);
        int viewCount = iconList.size();
        LauncherAdapter launcherAdapter = new LauncherAdapter(context);
        for (int i = 0; i < viewCount; i++) {
            int pos = (i + 1);
            launcherAdapter.addItem(iconList.get(i));
            // 每满一页或到最后一项时生成一页表格
            if (pos % pageShowNum == 0 || i == viewCount - 1) {
                // With 10 items and pageShowNum 8, index 7 (pos 8) closes a page of 8, and index
                // 9, the last, closes a page of 2, giving two pages.
                gridView = new GridView(context);
                gridView.setAdapter(launcherAdapter);
                gridView.setNumColumns(colNum);
                // Spacing is in raw pixels, while the top padding is 15 dp converted with the
                // screen density.
                gridView.setHorizontalSpacing(30);
                gridView.setVerticalSpacing(15);
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                gridView.setPadding(0, (int) (15 * density), 0, 0);
                gridView.setOnItemClickListener(onItemClickListener);
                scrollLayout.addView(gridView);
                // A fresh adapter is needed only when more items follow; the last page keeps the
                // adapter just attached.
                if (i != viewCount - 1)
                    launcherAdapter = new LauncherAdapter(context);
            }
        }
        /** **********************显示区结束******************************************** */
    }

    /**
     * 仿Launcher适配器
     */
    class LauncherAdapter extends BaseAdapter {
        /**
         * Holds only the items of one page; positions index into this list.
         */
        private List<LauncherItem> items = new ArrayList<>();
        private LayoutInflater inflater;

        public LauncherAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public void addItem(LauncherItem it) {
            this.items.add(it);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply positions within this page.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LauncherItem item = items.get(position);
            ViewHolder holder;
            // A recycled row already holds its ViewHolder in its tag, so only new rows are
            // inflated and searched with findViewById.
            if (convertView == null) {
                //View初始化仅执行一次
                convertView = inflater.inflate(com.sylarix.chinalife.chinalife_idong.R.layout.d_launcher_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(com.sylarix.chinalife.chinalife_idong.R.id.launcher_icon);
                holder.name = (TextView) convertView.findViewById(com.sylarix.chinalife.chinalife_idong.R.id.launcher_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.icon.setImageResource(item.iconRes);
            holder.name.setText(item.title);
            // Text size is in scaled pixels (sp) and is reapplied on every bind.
            holder.name.setTextSize(12);
            return convertView;
        }

        //View Holder模式，复用条目视图
        class ViewHolder {
            ImageView icon;
            TextView name;
        }
    }

    /**
     * 仿Launcher项
     */
    public class LauncherItem {
        /**
         * Drawable resource id for the icon.
         */
        int iconRes;
        String title;
        OnClickListener clickListener;
        /**
         * Activity to launch on tap; when null, the click listener is used instead.
         */
        Class<?> targetActivity;

        public LauncherItem(int iconRes, String title, OnClickListener clickListener) {
            super();
            this.iconRes = iconRes;
            this.title = title;
            this.clickListener = clickListener;
        }
    }

    /**
     * 分页显示小圆点
     */
    public class PageControlView extends RelativeLayout {
        private Context context;
        private LinearLayout indicatorLayout;
        // 页面计数
        private int pageCount = 0;
        private TextView pageText;

        public PageControlView(Context context) {
            super(context);
            this.init(context);
        }

        /**
         * 设置当前屏幕是第几页
         *
         * @param currentPage 当前页序号
         */
        public void setCurrentPage(int currentPage) {
            // Only the first pageCount children of the indicator layout are touched. The child at
            // currentPage gets one indicator image, and every other child gets the other.
            for (int i = 0; i < pageCount; i++) {
                ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
                if (i == currentPage) {
                    imageView.setImageResource(com.sylarix.chinalife.chinalife_idong.R.mipmap.d_page_indicator_unfocused);
                } else {
                    imageView.setImageResource(com.sylarix.chinalife.chinalife_idong.R.mipmap.d_page_indicator_focused);
                }
            }
        }

        private void init(Context context) {
            this.context = context;
            // 创建存放小圆点的水平布局
            indicatorLayout = new LinearLayout(context);
            LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            indicatorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Indicator images are read as children of this horizontal layout, which is centered
            // in the control.
            addView(indicatorLayout, indicatorParams);
            // 页数
            pageText = new TextView(context);
            pageText.setTextSize(10);
            // Clears any background so only the text shows.
            pageText.setBackgroundDrawable(null);
            LayoutParams pageTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The page label sits at the right edge, vertically centered, apart from the centered
            // indicators.
            pageTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            pageTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(pageText, pageTextParams);
        }
    }
}
