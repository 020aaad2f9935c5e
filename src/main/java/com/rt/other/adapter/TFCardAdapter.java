/*
 * Lists recording files with a time label, a type icon and a selection mark, backed by a
 * LinkedList of RecordFileBean. addItem and cleanItems change the list and refresh the whole view.
 * The adapter itself is the click and long-click listener of every row view. Bind stores each
 * row's bean as the view's tag, and the handlers read it back and pass it to the registered
 * listeners. Selection lives in the beans, so selectItem, selectItemAll and getSelectItem work on
 * it whatever is on screen.
 */
package com.rt.other.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rt.other.bean.RecordFileBean;
import com.oblanor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

public class TFCardAdapter extends RecyclerView.Adapter<TFCardAdapter.MyViewHolder> implements View.OnClickListener,View.OnLongClickListener
{
    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;

    private OnItemLongClickListener mOnItemLongClickListener = null;

    LinkedList<RecordFileBean> list;
    private LayoutInflater inflater;

    /**
     * Parses the 14-digit timestamp in old-style file names; shownTimeFormat then renders it for
     * display.
     */
    SimpleDateFormat nameTimeFormat=new SimpleDateFormat("yyyyMMddHHmmss");
    SimpleDateFormat shownTimeFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public TFCardAdapter(Context mContext)
    {
        this.mContext = mContext;
        list=new LinkedList<>();
        inflater= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // One listener instance serves all rows; the tag set in onBindViewHolder tells which row
        // was pressed.
        View view = inflater.inflate(R.layout.item_tfcard, null, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return myViewHolder;
    }

    public void addItem(RecordFileBean itemBean)
    {
        list.add(itemBean);
        notifyDataSetChanged();
    }

    public void cleanItems()
    {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        RecordFileBean recordFileBean = list.get(position);

        // Keeps the bean's stored position in step with its place in the list each time it is
        // bound.
        recordFileBean.setPosition(position);

        String path = recordFileBean.getFileName();
        // Drops any directory part: everything after the last "/", or the whole string if there is
        // none.
        String fileName = path.substring(path.lastIndexOf("/")+1);

        if (recordFileBean.isSelect())
            holder.iv_select.setVisibility(View.VISIBLE);
        else
            holder.iv_select.setVisibility(View.GONE);

        try
        {
            if(!recordFileBean.checkNewRecordType())
            {
                // Old-style names carry the timestamp as the second field when split on "_". A
                // name with no "_" throws here and falls to the catch below.
                String medaiName = fileName.split("_")[1];
                holder.tv_MedaiName.setText(shownTimeFormat.format(nameTimeFormat.parse(medaiName)));
            }
            else
            {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // getFileDayStartTime is in seconds. Multiplying by 1000L gives milliseconds in
                // long arithmetic, so large values do not overflow int.
                Date date = new Date(recordFileBean.getFileDayStartTime()*1000L);
                String medaiName = format.format(date.getTime());
                holder.tv_MedaiName.setText(medaiName);
            }

        }
        catch (Exception e)
        {
            // Any failure in either branch, such as a missing field or an unparsable timestamp,
            // shows the bare file name instead.
            e.printStackTrace();
            holder.tv_MedaiName.setText(fileName);
        }


        switch (recordFileBean.getFileType())
        {
            // Types 2 and 3 share one icon, 8 has its own, and every other type gets the default.
            case 2:
            case 3:
                holder.iv_Thumbnail.setImageResource(R.mipmap.drawer_camera_alter);
                break;
            case 8:
                holder.iv_Thumbnail.setImageResource(R.mipmap.drawer_camera_scale);
                break;
            default:
                holder.iv_Thumbnail.setImageResource(R.mipmap.drawer_camera_normal);
                break;
        }
        // Read back by onClick and onLongClick to find the bean for the pressed row, which is
        // passed on instead of a position.
        holder.itemView.setTag(recordFileBean);
    }

    @Override
    public int getItemCount()
    {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View v)
    {
        Log.d("test","----onClick----");
        if (mOnItemClickListener != null)
        {
            mOnItemClickListener.onItemClick(v, (RecordFileBean)v.getTag());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_MedaiName;
        ImageView iv_Thumbnail,iv_select;
        public MyViewHolder(View itemView)
        {
            super(itemView);
            tv_MedaiName= itemView.findViewById(R.id.tv_MedaiName);
            iv_Thumbnail= itemView.findViewById(R.id.iv_Thumbnail);

            iv_select= itemView.findViewById(R.id.iv_select);
        }
    }

    public LinkedList<RecordFileBean> getList()
    {
        // Returns the live list; changes made through it are not announced to the RecyclerView.
        return list;
    }


    public interface OnItemLongClickListener
    {
        void onItemLongClick(View view, RecordFileBean itemBean);
    }


    public interface OnItemClickListener
    {
        void onItemClick(View view, RecordFileBean itemBean);
    }

    @Override
    public boolean onLongClick(View v)
    {
        if (mOnItemLongClickListener != null)
        {
            mOnItemLongClickListener.onItemLongClick(v, (RecordFileBean) v.getTag());
        }

        // Consumes the long press, so no click follows to toggle the selection back.
        return true;
    }

    public void setmOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener)
    {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.mOnItemClickListener = onItemClickListener;
    }


    /**
     * 选中指定的itemview
     */
    public void selectItem(int position)
    {
        // A position at or past the end is ignored. Otherwise the bean's selection flips and all
        // rows are redrawn.
        if (position < list.size())
        {
            RecordFileBean recordFileBean = list.get(position);
            if (recordFileBean.isSelect())
            {
                recordFileBean.setSelect(false);
            }
            else
            {
                recordFileBean.setSelect(true);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * 全选
     */
    public void selectItemAll(boolean isAll)
    {
        for (RecordFileBean rfb : list)
        {
            // Sets every bean to the same state: true selects all and false clears all.
            rfb.setSelect(isAll);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取已经选中的item
     */
    public ArrayList<RecordFileBean> getSelectItem()
    {
        // Builds a new list in display order holding only the selected beans; it is empty when
        // none are selected.
        ArrayList<RecordFileBean> items = new ArrayList<>();
        for (RecordFileBean rfb : list)
        {
            if (rfb.isSelect())
                items.add(rfb);
        }
        return items;
    }
}
