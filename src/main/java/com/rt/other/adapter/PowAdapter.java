/*
 * Shows a list of strings as single-choice rows with a mark on the one at selectIndex. Each row
 * view carries its position as a tag; a click makes that position the selection, redraws all rows
 * and reports the position to the listener. currentIndex holds a committed choice separate from
 * the pending selectIndex, and setCurrentIndex sets both.
 */
package com.rt.other.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblanor.R;

import java.util.ArrayList;

public class PowAdapter extends RecyclerView.Adapter<PowAdapter.MyViewHolder> implements View.OnClickListener{
    Context mContext;
    private LayoutInflater inflater;
    int currentIndex = 0;
    int selectIndex = 0;
    ArrayList<String> list = null;

    public PowAdapter(Context context){
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        list = new ArrayList<>();
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        View view;
        TextView tv_powHz;
        ImageButton iv_select;

        public MyViewHolder(View view)
        {
            super(view);
            this.view = view;
            tv_powHz = view.findViewById(R.id.tv_PowHz);
            iv_select = view.findViewById(R.id.iv_select);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = inflater.inflate(R.layout.item_pow,viewGroup,false);
        MyViewHolder holder = new MyViewHolder(view);
        // The whole row is clickable; onClick reads the position from the tag that
        // onBindViewHolder sets on this same view.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        String strPowLevel = list.get(position);
        myViewHolder.tv_powHz.setText(strPowLevel);

        // The tag is refreshed on each bind so a recycled row reports its current position.
        myViewHolder.view.setTag(position);
        if(selectIndex == position)
        {
            myViewHolder.iv_select.setVisibility(View.VISIBLE);
        }
        else
        {
            myViewHolder.iv_select.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    private OnItemClickListener mOnItemClickListener=null;
    @Override
    public void onClick(View v) {
        // notifyDataSetChanged redraws every row, clearing the old mark and showing the new one;
        // currentIndex is left unchanged.
        selectIndex = (int)v.getTag();
        notifyDataSetChanged();
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v,(int)v.getTag());

        }
    }

    public ArrayList<String> getList() {
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }
    /**
     * Refills the held list in place without notifying; if it is the list given to
     * setList(ArrayList), the caller's list is cleared and refilled too.
     */
    public void setList(String[] strPowLevels) {

        list.clear();

        for(String level:strPowLevels)
        {
            list.add(level);
            Log.d("test","level = "+level);
        }

    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        selectIndex = currentIndex;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Does not redraw; a notify is needed for the mark to move.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}
