/*
 * Shows a drop-down list of area entries under an anchor view and writes the chosen name into a
 * TextView. The popup is built on the first show from AreaDefault.mCountries and is reused
 * afterward. Every show resizes it to the width of widthView and three quarters of the height of
 * heightView. Choosing a row records its position in AreaDefault.index and dismisses the popup.
 * close() dismisses it and drops the instance, so the next show builds a fresh list.
 */
package com.valrelia.android.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrelia.android.widget.AreaAutoViewAdapter;

public class ShowPopupWindowUtils {

    /**
     * Null until the first show and again after close(); while it is non-null, its list and
     * adapter are reused.
     */
    private PopupWindow mAreaPopupWindow;
    private Context mContext ;
    private TextView area_name;
    private View heightView;
    private View widthView;
    private View showView;
    private AreaAutoViewAdapter mAreaAutoViewAdapter;

    /**
     * *区号弹出的布局
     * @param mContext
     * @param area_name  区域名显示的view
     * @param heightView 控件高度的View
     * @param widthView  控件宽度的View
     * @param showView   显示弹框的位置view
     */
    public ShowPopupWindowUtils(Context mContext, TextView area_name,View showView, View heightView, View widthView){
        this.mContext = mContext ;
        this.area_name=area_name;
        this.showView=showView;
        this.heightView = heightView;
        this.widthView = widthView;
    }

    /**
     * 显示区号选择的PopupWindow
     */
    public void showAreaPopupWindowOptimized() {

        //避免重复显示
        if (mAreaPopupWindow != null && mAreaPopupWindow.isShowing()) {
            return;
        }
        // The list is filled only here, so later changes to AreaDefault.mCountries appear only
        // after close() forces a rebuild.
        if (null == mAreaPopupWindow) {
            LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
            View popupView = mLayoutInflater.inflate(CalravikSDKR.layout.valrelia_username_list, null);
            ListView lvAreaList = (ListView) popupView.findViewById(CalravikSDKR.id.valrelia_id_username_list);
            lvAreaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the adapter list filled from AreaDefault.mCountries below;
                    // the empty-string concatenation makes a null name display as "null".
                    String name = mAreaAutoViewAdapter.mList.get(position).getCname();
                    area_name.setText(name+"");
                    AreaDefault.index=position;
                    dismissAreaPopupWindow();
                }
            });

            // The adapter is assigned before the popup can be shown, so the click listener above
            // always finds it set.
            mAreaAutoViewAdapter = new AreaAutoViewAdapter(mContext);
            lvAreaList.setAdapter(mAreaAutoViewAdapter);
            mAreaAutoViewAdapter.mList.addAll(AreaDefault.mCountries);
            mAreaAutoViewAdapter.notifyDataSetChanged();
            // Sizes are read from the views at this moment; a view that is not laid out yet
            // reports 0. If heightView is 1000px tall, the popup is 750px tall.
            mAreaPopupWindow = new PopupWindow(popupView, widthView.getWidth(), (int) (heightView.getHeight() * 0.75));
            mAreaPopupWindow.setFocusable(true);
            mAreaPopupWindow.setOutsideTouchable(true);
            // A non-null background, together with the focusable and outside-touchable settings,
            // lets a tap outside the popup dismiss it.
            ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
            mAreaPopupWindow.setBackgroundDrawable(cd);
        }
        // Sizes are read again on every show so that the popup follows later layout changes;
        // update() applies them before it is anchored below showView.
        mAreaPopupWindow.setWidth(widthView.getWidth());
        mAreaPopupWindow.setHeight((int) (heightView.getHeight() * 0.75));
        mAreaPopupWindow.update();
        mAreaPopupWindow.showAsDropDown(showView);
    }

    /**
     * 关闭区域弹窗
     */
    public void dismissAreaPopupWindow() {
        // Dismissing keeps the instance for the next show, unlike close().
        if (null != mAreaPopupWindow) mAreaPopupWindow.dismiss();
    }

    /**
     * 释放掉占用的资源
     */
    public void close(){
        if(null!=mAreaPopupWindow) {
            mAreaPopupWindow.dismiss();
            mAreaPopupWindow=null;
        }
    }
}
