/*
 * Shows alarm log entries in a RecyclerView. Each row has its text, time, an unread marker and a
 * selection mark, and entries whose picture name is not "NULL" also get a thumbnail looked up in
 * the phone's snapshot or record folder by device ID and file name. Binding writes results back
 * into each AlarmLogBean (its position, downloaded flag and local paths), and later clicks and
 * status updates read those same fields, so the beans are state shared between the views and the
 * caller. The picture area and download button carry their row's bean as a tag, and their clicks
 * go to the registered listeners. New alarms enter at the head of the list, where a close
 * follow-up can be merged into the newest entry instead of added.
 */
package com.rt.other.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rt.other.bean.AlarmLogBean;
import com.rt.other.utils.UtilCommon;
import com.rt.other.utils.Utils;
import com.oblanor.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CameraAlarmLogAdapter extends RecyclerView.Adapter<CameraAlarmLogAdapter.MyViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * The newest entry sits at index 0, since addItem inserts at the head; setList refills this
     * same list object rather than replacing it.
     */
    List<AlarmLogBean> list = null;
    OnItemClickListener mOnItemClickListener = null;
    OnItemLongClickListener onItemLongClickListener = null;
    LayoutInflater layoutInflater;
    /**
     * Built once and shared by all rows: the default album picture stands in while loading, for an
     * empty URI and on failure, and decoded images are cached in memory only.
     */
    private DisplayImageOptions options;
    Context context;

    public CameraAlarmLogAdapter(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        list = new LinkedList<>();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.album_photo_default_item) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.album_photo_default_item)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.album_photo_default_item) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(false) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();  //构建完成
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Listeners are attached once per holder, but the bean they act on is read from the view
        // tag, which onBindViewHolder resets at every bind, so a recycled holder always reports
        // its current row.
        View inflate = layoutInflater.inflate(R.layout.item_alarm_log, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        myViewHolder.alarm_log_pic_content.setOnClickListener(this);
        myViewHolder.alarm_log_pic_content.setOnLongClickListener(this);
        myViewHolder.btnDownLoad.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        AlarmLogBean alarmLogBean = list.get(position);
        // The stored position lets onClick refresh only this row; it stays right only until the
        // list changes and the row is bound again.
        alarmLogBean.setPosition(position);
        holder.content.setText(alarmLogBean.getContent());
        holder.createTime.setText(alarmLogBean.getCreatetime());
        holder.camName.setText("CAM");
        holder.alarm_log_pic_content.setTag(alarmLogBean);
        holder.btnDownLoad.setTag(alarmLogBean);
        if (alarmLogBean.isSelect()) {   //show select icon
            holder.iv_select.setVisibility(View.VISIBLE);
        } else {
            holder.iv_select.setVisibility(View.GONE);
        }
        String picName;
        // Entries whose picture name is the literal "NULL" have no media and skip to the branch
        // that hides the picture area and download button.
        if (!alarmLogBean.getPicName().equals("NULL")) {
            // The local snapshot path is the snapshot folder, the device ID, an underscore, then
            // the formatted picture name with a video extension swapped for jpg; for example
            // "admin_20200413_125999_14.mp4" becomes "admin_20200413_125999_14.jpg" before
            // Utils.formatUrl is applied.
            StringBuilder strPicFileLocalPath = new StringBuilder(UtilCommon.PHONE_SNAPSHOT_PATH);
            strPicFileLocalPath.append(alarmLogBean.getDid()).append("_");
            picName = alarmLogBean.getPicName();
            if (picName.endsWith("avi")) {
                    /*
                    No	截图文件名
                    1	test_20200328_173720_27.avi 图片名称为在平台上的名称对于视频 avi替换为jpg
                    */
                picName = picName.replace("avi", "jpg");
                strPicFileLocalPath.append(Utils.formatUrl(picName));
            } else if (picName.endsWith("mp4")) {
                /*
                No	截图文件名
                1	admin_20200413_125999_14.mp4
                2	TIME_20200520173615.mp4
                3	CTRL_20200522174053.mp4                     */
                picName = picName.replace("mp4", "jpg");
                strPicFileLocalPath.append(Utils.formatUrl(picName));
            } else {
                strPicFileLocalPath.append(Utils.formatUrl(picName));
            }
            File picFile = new File(strPicFileLocalPath.toString());
            // Whether the snapshot file exists decides the downloaded flag, which onClick and the
            // video branch below both depend on.
            if (picFile.exists()) {
                alarmLogBean.setDownLoaded(true);
                alarmLogBean.setPicfileLocalPath(picFile.getAbsolutePath());
                ImageLoader.getInstance().displayImage("file://" + picFile.getAbsolutePath(), holder.alermPic,
                        options, null);
            } else {
                alarmLogBean.setDownLoaded(false);
                holder.alermPic.setImageResource(R.mipmap.album_photo_default_item);
            }
            holder.alarm_log_pic_content.setVisibility(View.VISIBLE);
            // Media type 1 is a picture alone, with no video mark and no download button.
            if (alarmLogBean.getMediaType() == 1) {
                holder.alermPic.setVisibility(View.VISIBLE);
                holder.alermVideo.setVisibility(View.GONE);
                holder.tvVideoTime.setVisibility(View.GONE);
                holder.btnDownLoad.setVisibility(View.GONE);
            }else if (alarmLogBean.getMediaType() == 2) {
                // For type 2 the picture view starts hidden unless a snapshot was found, and the
                // steps below use that hidden state to decide whether to fill it from the video
                // file instead.
                if (alarmLogBean.isDownLoaded()) {
                    holder.alermPic.setVisibility(View.VISIBLE);
                }else {
                    holder.alermPic.setVisibility(View.GONE);
                }
                holder.alermVideo.setVisibility(View.VISIBLE);
                holder.tvVideoTime.setVisibility(View.VISIBLE);
                String videoLocalPath ="";
                // A video path equal to the empty string sends the row through the local lookup;
                // any other value is taken as a video already found on an earlier bind.
                if (alarmLogBean.getVideoFileLoaclPath().equals(videoLocalPath)){ // 检查该文件是否下载过视频
                    picName = alarmLogBean.getPicName();
                    // The video file name is the part of the original picture name after its last
                    // slash, extension kept, so "rec/CTRL_20200522174053.mp4" gives the device ID,
                    // an underscore and "CTRL_20200522174053.mp4" under the record folder.
                    final String fileName = picName.substring(picName.lastIndexOf("/") + 1);
                    videoLocalPath = UtilCommon.PHONE_RECORD_PATH + alarmLogBean.getDid() + "_" + fileName;
                    File videoFile = new File(videoLocalPath);
                    if (videoFile.exists()) {
                        // Saving the path makes later binds take the else branch and skip the file
                        // check.
                        alarmLogBean.setVideoFileLoaclPath(videoFile.getAbsolutePath());
                        if (holder.alermPic.getVisibility() == View.GONE) {
                            // With no snapshot shown, the thumbnail is loaded from the video file
                            // itself.
                            ImageLoader.getInstance().displayImage("file://" + videoFile.getAbsolutePath(), holder.alermPic,
                                    options, null);
                            holder.alermPic.setVisibility(View.VISIBLE);
                        }
                        holder.btnDownLoad.setVisibility(View.GONE);
                    }else {
                        // No local video yet, so the download button is offered; its click goes to
                        // onDownLoadClick.
                        holder.btnDownLoad.setVisibility(View.VISIBLE);
                        if (holder.alermPic.getVisibility() == View.GONE){
                            holder.alermPic.setVisibility(View.GONE); // 没有下载图片
                        }
                    }
                }else {
                    if (holder.alermPic.getVisibility() == View.GONE) {
                        ImageLoader.getInstance().displayImage("file://" + alarmLogBean.getVideoFileLoaclPath(), holder.alermPic,
                                options, null);
                        holder.alermPic.setVisibility(View.VISIBLE);
                    }
                    holder.btnDownLoad.setVisibility(View.GONE);
                }
                holder.tvVideoTime.setVisibility(View.GONE);
            }
        } else {
            holder.alarm_log_pic_content.setVisibility(View.GONE);
            holder.btnDownLoad.setVisibility(View.GONE);
        }
        // Unread entries show the new marker.
        if (alarmLogBean.isRead()) {
            holder.ivIsNew.setVisibility(View.GONE);
        } else {
            holder.ivIsNew.setVisibility(View.VISIBLE);
        }
        // The progress bar follows the gettingPic flag, which onClick sets when it marks a picture
        // as being fetched and uploadDownLoadStatus clears.
        if (alarmLogBean.isGettingPic()) {
            holder.progressBar.setVisibility(View.VISIBLE);
        }else {
            holder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
    /**
     * Reads a number from the fifth underscore-separated part of a file name, up to its first dot:
     * "a_b_c_d_27.avi" gives 27. Names with fewer than five parts, or with a non-numeric part
     * there, throw inside the try and return -1.
     */
    public int getFileTime(String fileName) {
        int result = -1;
        try {
            String[] temp = fileName.split("_");
            Log.d("test","temp[2]="+temp[4]);
            String[] s = temp[4].split("\\.");//将文件名用.分割成字符
            result = Integer.parseInt(s[0]);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies the given beans into the adapter's own list, so later changes to the caller's list
     * are not seen, then redraws every row.
     */
    public void setList(ArrayList<AlarmLogBean> beans) {
        this.list.clear();
        list.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * Both creation times are parsed as "yyyy-MM-dd HH:mm:ss". The new alarm is merged into the
     * newest entry when it is less than 5000 ms after it (a negative gap also passes), is not
     * flagged as an update, and the newest has media type 0; otherwise it is inserted at the head.
     */
    public void addItem(AlarmLogBean alarmLogBean) {
        Log.d("addItem", "list: " + list);
        if (list != null && list.size() > 0 && list.get(0) != null) {
            AlarmLogBean newest = list.get(0);
            long time, newestTime;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            boolean updated = alarmLogBean.isUpDate();
            try {
                time = sdf.parse(alarmLogBean.getCreatetime()).getTime();
                newestTime = sdf.parse(newest.getCreatetime()).getTime();
                Log.d("addItem", "time: " + time + ", newestTime = " + newestTime + ", updated = " + updated
                        +" cur media:"+alarmLogBean.getMediaType()
                        + " last media:" + newest.getMediaType());
                // Example: newest at 12:00:00 with type 0 and a new alarm at 12:00:03 with type 1
                // gives 3000 < 5000, so the newest takes the new picture name and type 1, and no
                // row is added.
                if (time - newestTime < 5000 && !updated &&
                        (newest.getMediaType() == 0)) {
                    // 小于5秒  更新最新一条
                    newest.setPicName(alarmLogBean.getPicName());
                    newest.setMediaType(alarmLogBean.getMediaType());
                } else {
                    list.add(0, alarmLogBean);
                }
            } catch (ParseException e) {
                // If either time fails to parse, the new alarm is dropped, though the list is
                // still redrawn.
                e.printStackTrace();
            }
        }else if (list != null && list.size() == 0) {
            // An empty list takes the alarm as its first entry; a non-empty list whose head is
            // null takes nothing.
            list.add(0,alarmLogBean);
        }
        notifyDataSetChanged();
    }

    /**
     * Marks only the first bean whose picture name ends with the given string as downloaded and no
     * longer fetching, then redraws; with no match nothing changes and no redraw happens.
     */
    public void uploadDownLoadStatus(String image) {
        for (AlarmLogBean alarmLogBean : list) {
            if (alarmLogBean.getPicName().endsWith(image)) {
                alarmLogBean.setDownLoaded(true);
                alarmLogBean.setGettingPic(false);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Looks up each row view once, so binding does not search the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout alarm_log_pic_content;
        TextView camName;
        TextView content;
        TextView createTime;
        TextView tvVideoTime;
        ImageView ivIsNew;
        ImageView iv_select;
        ImageView alermPic;
        ImageView alermVideo;
        ImageView btnDownLoad;
        ProgressBar progressBar;

        public MyViewHolder(View itemView) {
            super(itemView);
            camName = itemView.findViewById(R.id.alarm_log_cam_name);
            content = itemView.findViewById(R.id.alarm_log_content);
            createTime = itemView.findViewById(R.id.alarm_log_time);
            tvVideoTime = itemView.findViewById(R.id.tv_videoTime);
            ivIsNew = itemView.findViewById(R.id.iv_isNew);
            iv_select = itemView.findViewById(R.id.iv_select);
            alermPic = itemView.findViewById(R.id.alarm_pic);
            alermVideo = itemView.findViewById(R.id.alarm_video);
            alermVideo = itemView.findViewById(R.id.alarm_video);
            btnDownLoad = itemView.findViewById(R.id.btn_downLoad);
            progressBar = itemView.findViewById(R.id.progressBar);
            alarm_log_pic_content = itemView.findViewById(R.id.alarm_log_pic_content);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public boolean onLongClick(View v) {
        if (onItemLongClickListener != null) {
            // The long-pressed picture area carries the row's bean, which is handed to the
            // listener.
            onItemLongClickListener.onItemLongClick((AlarmLogBean) v.getTag());
        }
        // Consumes the long press, so no click follows to toggle the selection back.
        return true;
    }

    @Override
    public void onClick(View v) {

        // With no click listener set, clicks are dropped and no fetch state changes.
        if (mOnItemClickListener != null) {
            AlarmLogBean alarmLogBean = (AlarmLogBean) v.getTag();
            if (alarmLogBean != null) {
                if (v.getId() == R.id.alarm_log_pic_content) {
                    // The listener is asked first, and its return value decides whether the row
                    // may be marked as fetching. That happens only for a picture entry (type 1)
                    // not yet downloaded and not already fetching; setting gettingPic and
                    // refreshing just this row makes onBindViewHolder show the progress bar.
                    boolean canFetch = mOnItemClickListener.onItemClick(alarmLogBean);
                    if (alarmLogBean.getMediaType()==1 && !alarmLogBean.isDownLoaded() && !alarmLogBean.isGettingPic() && canFetch)  {
                        alarmLogBean.setGettingPic(true);
                        notifyItemChanged(alarmLogBean.getPosition());
                    }
                }
                else if (v.getId() == R.id.btn_downLoad) {
                    // The download button keeps no state here; the listener does the work.
                    mOnItemClickListener.onDownLoadClick(alarmLogBean);
                }
            } else {
                Log.e("test","alarmLogBean is NULL");
            }
        }
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(AlarmLogBean tag);
    }

    /**
     * onItemClick returns whether the adapter may mark the picture as being fetched.
     */
    public interface OnItemClickListener {
        public boolean onItemClick(AlarmLogBean tag);
        public void onDownLoadClick(AlarmLogBean tag);
    }

    /**
     * Toggles one entry's selection and redraws; a position at or past the end is ignored.
     */
    public void selectItem(int position) {
        if (position < list.size()) {
            AlarmLogBean alarmLogBean = list.get(position);
            if (alarmLogBean.isSelect()) {
                alarmLogBean.setSelect(false);
            } else {
                alarmLogBean.setSelect(true);
            }
            notifyDataSetChanged();
        }
    }

    public void selectItemAll(boolean isAll) {
        for (AlarmLogBean alarmLogBean : list) {
            alarmLogBean.setSelect(isAll);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list of the selected beans in display order; the beans themselves are shared
     * with the adapter.
     */
    public ArrayList<AlarmLogBean> getSelectItem() {
        ArrayList<AlarmLogBean> data = new ArrayList<>();
        for (AlarmLogBean alarmLogBean : list) {
            if (alarmLogBean.isSelect()) {
                data.add(alarmLogBean);
            }
        }
        return data;
    }
}
