/*
 * Binds a list of CameraBean entries to camera rows in a RecyclerView, showing a thumbnail, a
 * status label and overlay controls chosen from each camera's online-state code and reconnect
 * counter. Outside code pushes state, alarm-count and preview changes through the update methods,
 * which find the row by device ID and redraw it unless scrolling is flagged. Each clickable view
 * in a row carries its bean as a tag, and the adapter, as their one click listener, forwards
 * clicks with that bean to a single registered OnItemClickListener. When a bound camera has code
 * 3, 4, 6 or 7, binding may start a background thread that after ten unchanged seconds bumps the
 * reconnect count and fires the listener itself, until RECONNECT_CNT_MAX attempts are reached.
 */
package com.rt.other.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rt.other.bean.CameraBean;
import com.rt.other.utils.SharedPreferencesUtils;
import com.rt.other.utils.UtilCommon;
import com.oblanor.R;

import java.io.File;
import java.util.ArrayList;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MyViewHolder> implements View.OnClickListener{
    /**
     * Adapter data; positions in this list are the adapter positions passed to notifyItemChanged.
     * setCameras can replace it wholesale.
     */
    private ArrayList<CameraBean> list;
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * A true value keeps the video-history icon (and, for the next field, the message icon)
     * visible in onBindViewHolder; false hides it.
     */
    private boolean hideVideoIcon = true;
    private boolean hideMessageIcon = true;
    /**
     * Retry ceiling: below it, binding may start automatic reconnect threads and shows codes 3, 4,
     * 6 and 7 under the label of code 0; at or above it, automatic retries stop and the offline
     * layout and refresh icon take over.
     */
    private int RECONNECT_CNT_MAX = 20;
    /**
     * Set by setScrolling; while true the update methods still change the bean but skip
     * notifyItemChanged, so the new value appears only on the row's next bind.
     */
    private boolean scrolling = false;

    /**
     * Starts with an empty list of capacity 10; the inflater is fetched once here and reused for
     * every row.
     */
    public MainAdapter(Context context){
        mContext = context;
        list = new ArrayList<>(10);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Appends without notifying the RecyclerView, so the caller must issue a notify for the row to
     * appear.
     */
    public void addCamera(CameraBean bean)
    {
        list.add(bean);
    }
    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here; no notify is issued.
     */
    public void setCameras(ArrayList<CameraBean> cameraList)
    {
        list = cameraList;
    }
    /**
     * Linear search by device ID: only the first matching camera is updated, and i counts up to
     * its position so only that row is redrawn. An unknown uid changes nothing.
     */
    public void updataCameraState(String uid,int onlineState)
    {
        if(list != null){
            int i = 0;
            for(CameraBean bean:list)
            {
                if(bean.getStrDeviceID().equals(uid))
                {
                    bean.setOnLineState(onlineState);
                    if(!scrolling)
                    {
                        notifyItemChanged(i);
                    }
                    break;
                }
                i++;
            }
        }
    }
    /**
     * Same search as updataCameraState; the stored count drives the alarm badge, which
     * onBindViewHolder shows for any count above zero.
     */
    public void updataCameraAlarmCount(String uid,int AlarmCount)
    {
        if(list != null){
            int i = 0;
            for(CameraBean bean:list)
            {
                if(bean.getStrDeviceID().equals(uid))
                {
                    bean.setNotReadAlarmCount(AlarmCount);
                    if(!scrolling)
                    {
                        notifyItemChanged(i);
                    }
                    break;
                }
                i++;
            }
        }
    }
    /**
     * Resets every camera's retry counter so binding can start automatic reconnects again; rows
     * are not redrawn, so the effect appears on their next bind.
     */
    public void clearReconnect()
    {
        if(list != null){
            for(CameraBean bean:list)
            {
               bean.setReConnectCnt(0);
            }
        }
    }
    /**
     * Caches the row's child views once per inflated row so binding does not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tv_cameraPlace;
        ImageView btn_message;
        TextView tv_cameraOnLineState;
        ImageView btn_videoInfo;
        ImageView btn_share;
        ImageView btn_cameraPreview;
        ProgressBar progressBar;
        RelativeLayout mTextureViewContainer;
        TextureView textureView;
        ImageView btn_CameraSet;
        ImageView iv_alarm;
        TextView tv_cameraState;
        TextView tv_connectAgain;
        RelativeLayout layout_OffLine;
        ImageView btn_warning;
        ImageView btn_warning_no;
        ImageView iv_singleRefresh;
        ImageView iv_preView;

        public MyViewHolder(View view)
        {
            super(view);
            tv_cameraPlace = view.findViewById(R.id.tv_cameraPlace);
            tv_cameraOnLineState = view.findViewById(R.id.tv_cameraOnLineState);
            btn_videoInfo = view.findViewById(R.id.btn_videoInfo);
            btn_message = view.findViewById(R.id.btn_message);
            btn_share = view.findViewById(R.id.btn_share);
            btn_cameraPreview = view.findViewById(R.id.btn_cameraPreview);
            iv_preView = view.findViewById(R.id.iv_preView);
            progressBar = view.findViewById(R.id.progressBar);
            mTextureViewContainer = view.findViewById(R.id.surface_container);
            textureView = view.findViewById(R.id.textureView);
            // The texture view starts hidden; nothing in this adapter shows it again.
            textureView.setVisibility(View.GONE);
            btn_CameraSet = view.findViewById(R.id.btn_CameraSet);
            iv_alarm = view.findViewById(R.id.iv_alarm);
            tv_cameraState = view.findViewById(R.id.tv_cameraState);
            tv_connectAgain = view.findViewById(R.id.tv_connectAgain);
            // Underlines the reconnect link; the flag stays on the paint for the life of the
            // recycled row.
            tv_connectAgain.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_connectAgain.getPaint().setAntiAlias(true);
            tv_connectAgain.setText(R.string.connect_again);
            layout_OffLine = view.findViewById(R.id.layout_OffLine);
            btn_warning = view.findViewById(R.id.btn_warning);
            btn_warning_no = view.findViewById(R.id.btn_warning_no);
            iv_singleRefresh = view.findViewById(R.id.image_single_refresh);
        }
    }
    /**
     * Marks the matching camera as previewing so its next bind hides thumbnail, preview button,
     * spinner, offline layout and refresh icon; no method here clears the flag.
     */
    public void setHideCameraPreview(String uid)
    {
        if(list != null){
            int i = 0;
            for(CameraBean bean:list)
            {
                if(bean.getStrDeviceID().equals(uid))
                {
                    bean.setPreViewing(true);
                    if(!scrolling)
                    {
                        notifyItemChanged(i);
                    }
                    break;
                }
                i++;
            }
        }
    }
    /**
     * Registers the adapter itself as click listener for the ten clickable views once per inflated
     * row; onClick tells them apart by view ID and reads the bean from the tag set at bind time.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = inflater.inflate(R.layout.item_main,viewGroup,false);
        MyViewHolder holder = new MyViewHolder(view);
        holder.btn_message.setOnClickListener(this);
        holder.btn_videoInfo.setOnClickListener(this);
        holder.btn_share.setOnClickListener(this);
        holder.mTextureViewContainer.setOnClickListener(this);
        holder.btn_cameraPreview.setOnClickListener(this);
        holder.btn_CameraSet.setOnClickListener(this);
        holder.tv_connectAgain.setOnClickListener(this);
        holder.btn_warning.setOnClickListener(this);
        holder.btn_warning_no.setOnClickListener(this);
        holder.iv_singleRefresh.setOnClickListener(this);

        return holder;
    }

    /**
     * Rows are recycled, so any view this method leaves untouched for a given state keeps whatever
     * the previous camera's binding set on it.
     */
    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        CameraBean bean = list.get(position);
        // An empty location label falls back to the text CAM.
        if(bean.getStrWhere().isEmpty())
        {
            myViewHolder.tv_cameraPlace.setText("CAM");
        }
        else
        {
            myViewHolder.tv_cameraPlace.setText(bean.getStrWhere());
        }
        // A previewing row hides its overlays and skips all state-driven drawing below; the
        // push-alert icons, tags and reconnect check after this branch still run.
        if(bean.getPreViewing())
        {

            myViewHolder.iv_preView.setVisibility(View.GONE);
            myViewHolder.btn_cameraPreview.setVisibility(View.GONE);
            myViewHolder.progressBar.setVisibility(View.GONE);
            myViewHolder.layout_OffLine.setVisibility(View.GONE);
            myViewHolder.iv_singleRefresh.setVisibility(View.GONE);
            Log.d("test","getPreViewing");

        }
        else {
            // Thumbnail path is the thumbnail directory constant plus the device ID plus .jpg; the
            // file is decoded on the binding thread each time, with a placeholder image when it
            // does not exist.
            File file = new File(UtilCommon.PHONE_DEVICE_Thumbnail_PAHT + bean.getStrDeviceID() + ".jpg");

            myViewHolder.iv_preView.setVisibility(View.VISIBLE);
            if (file.exists()) {
                myViewHolder.iv_preView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            } else {
                myViewHolder.iv_preView.setImageResource(R.mipmap.black_top_xx);

            }
            // Negative codes skip these text updates, leaving both labels as the recycled row last
            // showed them.
            if (bean.getOnLineState() >= 0) {
                if (bean.getApabilityBean() != null) {
                    // TF state 256 selects the alternate history icon; with no capability bean the
                    // icon is left as it was.
                    if (bean.getApabilityBean().getTFState() == 256) {
                        myViewHolder.btn_videoInfo.setImageResource(R.mipmap.history_r);
                    } else {
                        myViewHolder.btn_videoInfo.setImageResource(R.mipmap.history);
                    }
                }

                // The raw code indexes the strDeviceState array directly, so each non-negative
                // code in use needs an entry there.
                myViewHolder.tv_cameraState.setText((mContext.getResources().getStringArray(R.array.strDeviceState))[bean.getOnLineState()]);
                // Example: code 4 with 5 retries shows entry 0 in the online label while
                // tv_cameraState shows entry 4; with 20 retries both show entry 4.
                if (bean.getReConnectCnt() < RECONNECT_CNT_MAX) {
                    if (bean.getOnLineState() == 3 || bean.getOnLineState() == 4 || bean.getOnLineState() == 6 ||
                            bean.getOnLineState() == 7) {
                        myViewHolder.tv_cameraOnLineState.setText((mContext.getResources().getStringArray(R.array.strDeviceState))[0]);
                    } else {
                        myViewHolder.tv_cameraOnLineState.setText((mContext.getResources().getStringArray(R.array.strDeviceState))[bean.getOnLineState()]);
                    }
                } else {
                    myViewHolder.tv_cameraOnLineState.setText((mContext.getResources().getStringArray(R.array.strDeviceState))[bean.getOnLineState()]);
                }
                Log.d("Again", "id = " + bean.getStrDeviceID() + ", Text: " + (mContext.getResources().getStringArray(R.array.strDeviceState))[bean.getOnLineState()] + ", bean.getOnLineState() = " + bean.getOnLineState());


            }


            // Only code 10 gets this label color; code 10 also shows the preview button and zeroes
            // the retry counter, re-arming automatic reconnects for a later drop.
            if (bean.getOnLineState() == 10) {
                myViewHolder.tv_cameraOnLineState.setTextColor(Color.parseColor("#00ff00"));
            } else {
                myViewHolder.tv_cameraOnLineState.setTextColor(Color.parseColor("#999999"));
            }
            if (bean.getOnLineState() == 10) {
                myViewHolder.btn_cameraPreview.setVisibility(View.VISIBLE);
                bean.setReConnectCnt(0);    //如果是在线状态，重连次数清零

            } else {
                myViewHolder.btn_cameraPreview.setVisibility(View.GONE);
            }
            // Spinner for codes 0 and 2; the reconnect block at the end turns it on again for a
            // row that starts a retry.
            if (bean.getOnLineState() == 0 || bean.getOnLineState() == 2) {
                myViewHolder.progressBar.setVisibility(View.VISIBLE);

            } else {
                myViewHolder.progressBar.setVisibility(View.GONE);
            }
            // Retries exhausted: codes 3 to 9 show the offline layout, and the manual refresh icon
            // shows for every code except 0, 2 and 10.
            if (bean.getReConnectCnt() >= RECONNECT_CNT_MAX)     //超过设置的最大重连次数，需要执行刷新操作
            {
                if (bean.getOnLineState() == 3 ||
                        bean.getOnLineState() == 4 ||
                        bean.getOnLineState() == 5 ||
                        bean.getOnLineState() == 6 ||
                        bean.getOnLineState() == 7 ||
                        bean.getOnLineState() == 8 ||
                        bean.getOnLineState() == 9) {
                    myViewHolder.layout_OffLine.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.layout_OffLine.setVisibility(View.GONE);
                }

                if (bean.getOnLineState() == 2 || bean.getOnLineState() == 10 || bean.getOnLineState() == 0) {
                    myViewHolder.iv_singleRefresh.setVisibility(View.GONE);
                } else {
                    myViewHolder.iv_singleRefresh.setVisibility(View.VISIBLE);
                }
            } else {            //不需要执行刷新操作
                // Retries left: only codes 5, 8 and 9 show the offline layout, while 3, 4, 6 and 7
                // are left to the automatic reconnect below.
                if (bean.getOnLineState() == 5 ||
                        bean.getOnLineState() == 8 ||
                        bean.getOnLineState() == 9) {
                    myViewHolder.layout_OffLine.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.layout_OffLine.setVisibility(View.GONE);
                }
                // Codes outside both tests here (1, 3, 4, 6, 7 and others) leave the refresh icon
                // as it was, unless the reconnect block hides it.
                if (bean.getOnLineState() == 2 ||
                        bean.getOnLineState() == 0 || bean.getOnLineState() == 10) {
                    myViewHolder.iv_singleRefresh.setVisibility(View.GONE);
                } else if (bean.getOnLineState() == 5 ||
                        bean.getOnLineState() == 8 ||
                        bean.getOnLineState() == 9) {
                    myViewHolder.iv_singleRefresh.setVisibility(View.VISIBLE);
                }
            }

            //密码错误
            if (bean.getOnLineState() == 8 ||
                    bean.getOnLineState() == 4) {
                // Codes 4 and 8 overwrite the state text set above with the credential-error
                // message and show the reconnect link.
                myViewHolder.tv_cameraState.setText(R.string.username_pwd_error);
                myViewHolder.tv_connectAgain.setText(R.string.connect_again);
                myViewHolder.tv_connectAgain.setVisibility(View.VISIBLE);
                Log.d("Again", "Text11111111: " + bean.getOnLineState());
            } else {
                myViewHolder.tv_connectAgain.setVisibility(View.GONE);
            }

            // Any unread alarm shows the badge, whatever the count.
            if (bean.getNotReadAlarmCount() > 0) {
                myViewHolder.iv_alarm.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.iv_alarm.setVisibility(View.GONE);
            }
            if (!hideVideoIcon) {
                myViewHolder.btn_videoInfo.setVisibility(View.GONE);
            } else {
                myViewHolder.btn_videoInfo.setVisibility(View.VISIBLE);
            }
            if (!hideMessageIcon) {
                myViewHolder.btn_message.setVisibility(View.GONE);
            } else {
                myViewHolder.btn_message.setVisibility(View.VISIBLE);
            }
        }
        // The bell shows the camera's push alert flag: btn_warning while on, btn_warning_no while off.
        boolean isJpush = SharedPreferencesUtils.getCameraJpush(mContext, bean.getStrDeviceID());
        myViewHolder.btn_warning.setVisibility(isJpush ? View.VISIBLE : View.GONE);
        myViewHolder.btn_warning_no.setVisibility(isJpush ? View.GONE : View.VISIBLE);
        // Each clickable view carries the current bean so onClick hands the right camera to the
        // listener; rebinding a recycled row overwrites the tag.
        myViewHolder.btn_message.setTag(bean);
        myViewHolder.btn_videoInfo.setTag(bean);
        myViewHolder.btn_share.setTag(bean);
        myViewHolder.mTextureViewContainer.setTag(bean);
        myViewHolder.btn_cameraPreview.setTag(bean);
        myViewHolder.btn_CameraSet.setTag(bean);
        myViewHolder.tv_connectAgain.setTag(bean);
        myViewHolder.btn_warning.setTag(bean);
        myViewHolder.btn_warning_no.setTag(bean);
        myViewHolder.iv_singleRefresh.setTag(bean);
        // Automatic retry needs retries left, the bean's enable flag set, and code 3, 4, 6 or 7.
        // The flag is cleared right after the thread starts, so rebinding the same camera while it
        // waits starts no second thread.
        if(bean.getReConnectCnt() < RECONNECT_CNT_MAX && bean.getReConnectEnable() &&
                (bean.getOnLineState() == 3 || bean.getOnLineState() == 4 || bean.getOnLineState() == 6 ||
                        bean.getOnLineState() == 7)){

            Log.d("test", "uid:" + bean.getStrDeviceID() + " reconnect cnt " + bean.getReConnectCnt());
            // Local thread that waits up to ten one-second ticks and stops early if the camera's
            // state changes or its ID leaves the list; only an unchanged state for all ten ticks
            // counts as a retry.
            class reconnectThread extends Thread {
                private CameraBean bean;
                private int status;
                private View view;
                reconnectThread(CameraBean b,View view){
                    bean = b;
                    // Captures the code at bind time; each tick compares the live value against
                    // it.
                    status = b.getOnLineState();
                    this.view = view;
                }
                public void run() {
                    for (int i = 0; i < 10; i ++ ){             //计数器
                        try {
                            // An interrupt only prints the trace and the loop carries on to the
                            // next tick.
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        boolean stillListed = false;
                        // Walks the adapter's current list from this background thread; the loop
                        // variable shadows the field only inside this loop, so later uses of bean
                        // mean the captured camera.
                        for(CameraBean bean:list)
                        {
                            if(bean.getStrDeviceID().equals(this.bean.getStrDeviceID()))
                            {
                                stillListed = true;
                                break;
                            }
                        }
                        if(stillListed) {
                            // A state change ends the wait without counting a retry and re-enables
                            // the flag so a later bind can start a new one.
                            if (status != bean.getOnLineState()) {
                                Log.d("test", "reconnect uid:" + bean.getStrDeviceID() + " status change!!");
                                bean.setReConnectEnable(true);
                                return;
                            }
                        }else{
                            // The camera's ID is gone from the list, so the thread ends and leaves
                            // the enable flag cleared.
                            Log.d("test", "reconnect uid:" + bean.getStrDeviceID() + " maybe delete!!");
                            return;
                        }
                    }
                    Log.d("test", "uid:" + bean.getStrDeviceID() + " reconnect now ");
                    // Counts the attempt before re-enabling; once the count reaches
                    // RECONNECT_CNT_MAX, binds stop starting threads for this camera.
                    bean.setReConnectCnt(bean.getReConnectCnt() + 1);
                    bean.setReConnectEnable(true);
                     // Reports the retry as a click on the refresh icon with this bean, called on
                     // this background thread rather than the UI thread.
                     mOnItemClickListener.onItemClick(view,bean);
                }
            }
            // Passes the refresh icon as the view so the listener sees the same view ID as a
            // manual refresh.
            new reconnectThread(bean,myViewHolder.iv_singleRefresh).start();
            bean.setReConnectEnable(false);
            // While the retry is pending the row shows the spinner instead of the refresh icon.
            myViewHolder.progressBar.setVisibility(View.VISIBLE);
            myViewHolder.iv_singleRefresh.setVisibility(View.GONE);

        }

    }

    @Override
    public int getItemCount() {
        // A null list, as setCameras(null) would leave, reports no rows.
        return list == null ? 0 : list.size();
    }
    public interface OnItemClickListener {
        void onItemClick(View v, CameraBean bean);
    }
    /**
     * One listener receives both row clicks and automatic retries; null until
     * setOnItemClickListener is called.
     */
    private OnItemClickListener mOnItemClickListener=null;

    /**
     * Does nothing without a listener. A click on the refresh icon while it is visible zeroes that
     * camera's retry counter, so its next bind may start automatic reconnects again; then the view
     * and its tagged bean go to the listener.
     */
    @Override
    public void onClick(View v) {
        Log.d("test","----onClick----");
        if (mOnItemClickListener != null) {
            CameraBean bean = (CameraBean)v.getTag();
            if(v.getId()==R.id.image_single_refresh) {
                if(v.getVisibility() == View.VISIBLE)
                    bean.setReConnectCnt(0);
            }
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v,(CameraBean)v.getTag());
        }
    }
    public void setHideMessageIcon(boolean hide){
        hideMessageIcon = hide;
    }
    public void setHideVideoIcon(boolean hide){
        hideVideoIcon = hide;
    }
    /**
     * Clearing the flag does not redraw rows whose beans changed while it was set.
     */
    public void setScrolling(boolean scroll){
        scrolling = scroll;
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
}
