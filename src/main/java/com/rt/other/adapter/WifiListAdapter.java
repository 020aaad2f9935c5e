/*
 * Shows scanned Wi-Fi networks by SSID with a check mark on the row at selectIndex. The list is
 * filled one entry at a time with addItem or replaced with setList, and neither notifies the
 * RecyclerView. Tapping a row marks it as selected, redraws every row so only that row keeps the
 * mark, and passes the WifiScanBean at that position to the listener.
 */
package com.rt.other.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rt.other.bean.WifiScanBean;
import com.oblanor.R;

import java.util.ArrayList;
import java.util.List;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.MyViewHolder> implements View.OnClickListener {
    Context mContext;
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * Stays null until addItem or setList is called; getItemCount treats null as zero rows.
     */
    List<WifiScanBean> list;
    LayoutInflater inflater;

    /**
     * -1 matches no position, so no row is marked until a tap or a call to setSelectIndex.
     */
    int selectIndex = -1;

    public WifiListAdapter(Context context){
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_wifi,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_wifiName.setText(list.get(position).getSsid());

        if (selectIndex == position)
            holder.iv_select.setVisibility(View.VISIBLE);
        else
            holder.iv_select.setVisibility(View.GONE);

        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0:list.size();
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position set at the last bind, e.g. tapping the third row sets
        // selectIndex to 2.
        selectIndex = (Integer) v.getTag();
        notifyDataSetChanged();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v,list.get(selectIndex));
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, WifiScanBean scanResult);
    }

    public void addItem(WifiScanBean scanResult){
        // Creates the list on the first add, sized for 30 entries; it still grows past that.
        if (list == null)
            list = new ArrayList<>(30);
        list.add(scanResult);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_wifiName;
        ImageView iv_select;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_wifiName = itemView.findViewById(R.id.tv_wifiName);
            iv_select = itemView.findViewById(R.id.iv_select);
        }
    }

    public void setSelectIndex(int index){
        selectIndex = index;
    }

    public List<WifiScanBean>getList(){
        // Returns the live list the adapter draws from.
        return list;
    }

    public void setList(List<WifiScanBean> list) {
        // Keeps the caller's list itself, so the caller's later changes show up at the next
        // refresh.
        this.list = list;
    }
}
