/*
 * Shows a string array as rows and tracks one chosen index. The caller fills it with setList and
 * setCurrentIndex before the list is laid out. A row click stores that row's tag as the new index,
 * redraws the rows so only that one shows the tick, then reports the index to the listener.
 * setList does not redraw, so the caller refreshes after swapping the array.
 */
package com.rt.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblanor.R;

/**
 * Single-choice list of summer-time options in item_timezone rows; the current row shows a tick.
 * A null list shows nothing. Clicks go to a TimeZoneAdapter.OnItemClickListener.
 */
public class CameraSummerTimeAdapter extends RecyclerView.Adapter<CameraSummerTimeAdapter.MyViewHolder> implements View.OnClickListener {
    Context mContext;
    private TimeZoneAdapter.OnItemClickListener mOnItemClickListener = null;

    String[] list;
    LayoutInflater inflater;

    /**
     * -1 matches no position, so no row shows the tick until an index is set or a row is clicked.
     */
    int currentIndex = -1;

    public CameraSummerTimeAdapter(Context context) {
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_timezone, parent, false);
        // One listener serves every row; onClick tells rows apart by the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_timeZone.setText(list[position]);
        holder.iv_select.setVisibility(currentIndex == position ? View.VISIBLE : View.GONE);
        // Stored as a boxed Integer that onClick casts back, e.g. tapping the third row gives 2.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.length;
    }

    @Override
    public void onClick(View v) {
        currentIndex = (Integer) v.getTag();
        // Every row is redrawn because the tick must leave the old row as well as appear on the
        // new one.
        notifyDataSetChanged();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, currentIndex);
        }
    }

    public void setOnItemClickListener(TimeZoneAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setList(String[] array) {
        list = array;
    }

    /**
     * Does not redraw, so call it before the list is shown or refresh afterwards.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_timeZone;
        ImageView iv_select;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_timeZone = itemView.findViewById(R.id.tv_timezone);
            iv_select = itemView.findViewById(R.id.iv_select);
        }
    }
}
