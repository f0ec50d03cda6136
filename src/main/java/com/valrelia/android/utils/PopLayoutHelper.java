package com.valrelia.android.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * A drop-down list under a field (remembered accounts, country codes). The row picked is handed
 * to the SelectCallBack with its entry from the adapter's data list.
 */
public class PopLayoutHelper {

	private final Context mContext;
	private PopLayoutAdapter mAdapter;
	private SelectCallBack mSelectCallBack;
	private PopupWindow mPopupWindow;

	public PopLayoutHelper(Context context) {
		mContext = context;
	}

	/**
	 * Call before showPopLayout or update; both use the adapter without a null check.
	 */
	public void setData(PopLayoutAdapter adapter, SelectCallBack selectCallBack) {
		mAdapter = adapter;
		mSelectCallBack = selectCallBack;
	}

	public void showPopLayout(View anchor, View bottomView) {
		showPopLayout(anchor, bottomView, null);
	}

	/**
	 * Shows the list below anchor, as wide as anchor; with a bottomView it ends at that view's bottom.
	 */
	public void showPopLayout(View anchor, View bottomView, final DismissCallBack dismissCallBack) {
		// Each call builds a new window; mPopupWindow then points only at the newest one.
		View root = LayoutInflater.from(mContext).inflate(CalravikSDKR.layout.valrelia_pop_tel_code_layout, null);
		ListView listView = (ListView) root.findViewById(CalravikSDKR.id.valrelia_pop_tel_code_listview);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mSelectCallBack != null) {
					// The callback runs before dismiss, so a DismissCallBack hears of the close
					// after the pick is handled.
					mSelectCallBack.onCallBack(mAdapter.getDataList().get(position), position);
				}
				mPopupWindow.dismiss();
			}
		});

		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (bottomView != null) {
			int[] anchorLocation = new int[2], bottomLocation = new int[2];
			anchor.getLocationOnScreen(anchorLocation);
			bottomView.getLocationOnScreen(bottomLocation);
			// Anchor top 100, height 50; bottom view top 400, height 200: 400 + 200 - 100 - 50 =
			// 450. It is never less than the anchor's height, even with bottomView above the
			// anchor.
			height = Math.max(bottomLocation[1] + bottomView.getHeight() - anchorLocation[1] - anchor.getHeight(), anchor.getHeight());
		}
		// Focusable, so the window takes key events and Back closes it.
		mPopupWindow = new PopupWindow(root, anchor.getWidth(), height, true);
		mPopupWindow.setOutsideTouchable(true);
		// Outside touches dismiss the window only when it has a background.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		if (dismissCallBack != null) {
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					dismissCallBack.onDismiss();
				}
			});
		}
		mPopupWindow.showAsDropDown(anchor);
	}

	/** After the adapter's data changed: closes the list once it is empty. */
	public void update() {
		// Nothing is shown before the first showPopLayout.
		if (mPopupWindow == null) {
			return;
		}
		if (mAdapter.getCount() == 0) {
			// Dismissing also runs the DismissCallBack, when one was given.
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.update();
		}
	}

	public static abstract class PopLayoutAdapter extends BaseAdapter {
		/** The entries in row order; the picked one goes to SelectCallBack. */
		protected abstract List<?> getDataList();
	}

	public interface SelectCallBack {
		void onCallBack(Object data, int position);
	}

	public interface DismissCallBack {
		void onDismiss();
	}
}
