/*
 * Shows a list of time zone strings with a check mark on at most one row, the one at selectIndex.
 * The caller supplies the strings with setList and may preselect a row with setSelectIndex;
 * neither refreshes the view. Tapping a row makes it the selected one, redraws all rows so the
 * mark moves, then reports that row's position to the listener.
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

import java.util.Arrays;
import java.util.List;

public class TimeZoneAdapter extends RecyclerView.Adapter<TimeZoneAdapter.MyViewHolder> implements View.OnClickListener {
    Context mContext;
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Null until setList is called; until then getItemCount reports zero rows.
     */
    List<String> list;
    LayoutInflater inflater;

    /**
     * -1 means no row is selected, since no position matches it.
     */
    int selectIndex = -1;

    public TimeZoneAdapter(Context context){
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_timezone,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_timeZone.setText(list.get(position));

        if (selectIndex == position)
            holder.iv_select.setVisibility(View.VISIBLE);
        else
            holder.iv_select.setVisibility(View.GONE);

        // The position is stored as the tag so the shared click handler knows which row was
        // tapped.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list == null?0:list.size();
    }

    @Override
    public void onClick(View v) {
        selectIndex = (Integer) v.getTag();
        notifyDataSetChanged();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v,selectIndex);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public void setList(String[] array){
        // Arrays.asList gives a fixed-size list backed by the given array, so later writes to that
        // array show up here.
        list = Arrays.asList(array);
    }

    public void setSelectIndex(int index){
        selectIndex = index;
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
