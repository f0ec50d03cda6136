/*
 * List adapter that shows each Country in the public mList by its getCname value, using a row
 * layout whose delete button is always hidden. The adapter never fills mList itself; it starts
 * empty and is public. Rows are reused through a ViewHolder stored as the row's tag.
 */
package com.valrelia.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valrelia.android.model.Country;
import com.valrelia.android.utils.CalravikSDKR;

import java.util.ArrayList;
import java.util.List;

public class AreaAutoViewAdapter extends BaseAdapter{

  private Context mContext;
  public List<Country> mList;

  public AreaAutoViewAdapter(Context context) {
    mContext = context;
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
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    // A new row is inflated and its views are looked up once; recycled rows reuse the holder from
    // the tag instead of repeating findViewById.
    if (convertView == null) {
      convertView = LayoutInflater.from(mContext)
          .inflate(CalravikSDKR.layout.valrelia_item_userauto, parent, false);
      viewHolder = new ViewHolder();
      viewHolder.txt_user =
          convertView.findViewById(CalravikSDKR.id.valrelia_id_item_userauto_user);
      viewHolder.img_del =
          convertView.findViewById(CalravikSDKR.id.valrelia_id_item_useraotu_del);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    viewHolder.txt_user.setText(mList.get(position).getCname());

    // INVISIBLE hides the button but keeps its space in the row layout.
    viewHolder.img_del.setVisibility(View.INVISIBLE);
    return convertView;
  }

  private static class ViewHolder {
    ImageButton img_del;
    TextView txt_user;
  }
}
