/*
 * Adapts a list of strings for the popup list helper. Each row shows one string and a delete
 * button. The view holder pattern reuses inflated rows. The delete click reports the row's
 * position through DelOnClickListener, and getDataList exposes the same list to the base class.
 */
package com.valrelia.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.PopLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class UserAutoViewAdapter extends PopLayoutHelper.PopLayoutAdapter{
    private Context mContext;
    /**
     * Public and mutable, so callers fill or change the entries directly; the null checks cover it
     * being set to null later.
     */
    public List<String> mList;
    private DelOnClickListener mDelOnClickListener;

    
    public void setDelOnClickListener(DelOnClickListener delOnClickListener) {
		mDelOnClickListener = delOnClickListener;
	}

	public UserAutoViewAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<>();
        
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only new rows are inflated and looked up; recycled rows take their views back from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(CalravikSDKR.layout.valrelia_item_userauto,
                    parent, false);
            holder = new ViewHolder();
            holder.txt_user = convertView.findViewById(CalravikSDKR.id.valrelia_id_item_userauto_user);
            holder.img_del = convertView.findViewById(CalravikSDKR.id.valrelia_id_item_useraotu_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.txt_user.setText(mList.get(position));
        // A new listener is set on every bind, so a recycled row reports its current position, not
        // the one it was first built for.
        holder.img_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks are ignored until a listener is set.
				if(mDelOnClickListener != null) {
					mDelOnClickListener.delOnClick(v, position);
				}
				
			}
		});

        return convertView;
    }

    private static class ViewHolder {
        TextView txt_user;
        ImageButton img_del;
    }

    public interface DelOnClickListener {
        void delOnClick(View v,int position);
    }
    
	/**
	 * Returns the same list that getCount and getView read, not a copy.
	 */
	@Override
	protected List<?> getDataList() {
		return mList;
	}
	
	
	
}
