package com.valrelia.android.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Measuring helpers for sizing list views.
 */
public class UIUtils {
    /**
     * 显示界面高度自适应的ListView
     * @param listView
     */
    public static int getListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there are no rows, so the height is 0.
        if (listAdapter == null) {
            return 0;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            // A new view is created per row without recycling, so this costs one inflation per
            // item.
            View listItem = listAdapter.getView(i, null, listView);
            // An unspecified measure spec lets each row report its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There are count minus one dividers between rows (none without rows); the layout params are
        // changed in place. For three rows of 50px with 2px dividers the result is 154.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        return params.height ;
    }
}
