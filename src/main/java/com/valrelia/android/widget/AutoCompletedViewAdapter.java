/*
 * String adapter for an auto-complete field whose filter returns the whole public mList without
 * matching the typed text. Rows are plain TextViews built in code, and the filter only tells the
 * list to redraw, or invalidates it when mList is empty.
 */
package com.valrelia.android.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AutoCompletedViewAdapter extends BaseAdapter implements Filterable {

  private Context mContext;
  private MyFilter mFilter;

  public List<String> mList;

  public AutoCompletedViewAdapter(Context context) {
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
    TextView textView;
    // Only new rows get colour and size; 0xff000000 is opaque black and setTextSize(float) takes
    // scaled pixels.
    if (convertView == null) {
      textView = new TextView(mContext);
      textView.setTextColor(0xff000000);
      textView.setTextSize(25f);
      convertView = textView;
    } else {
      textView = (TextView) convertView;
    }
    // Height is set in pixels on every bind, new or recycled.
    textView.setHeight(100);
    textView.setText(mList.get(position));
    return textView;
  }

  @Override
  public Filter getFilter() {
    // Created lazily once and reused for every filtering pass.
    if (mFilter == null) {
      mFilter = new MyFilter();
    }
    return mFilter;
  }

  private class MyFilter extends Filter {

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
      FilterResults filterResults = new FilterResults();
      // Runs on a worker thread; a null list is replaced with an empty one so count comes out as
      // 0.
      if (mList == null) {
        mList = new ArrayList<>();
      }
      filterResults.values = mList;
      filterResults.count = mList.size();

      return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

      if (results.count > 0) {
        notifyDataSetChanged();
      } else {
        notifyDataSetInvalidated();
      }
    }
  }
}
