/*
 * Shows cameras found by a search as rows, each with its ID, MAC, name and registered user, plus
 * an add or edit button. The caller fills the list with addCamera and empties it with clearCamera,
 * and neither tells the RecyclerView, so the caller must trigger a refresh itself. Pressing a
 * row's button hands that row's CameraBean to the registered MyOnClickListener. It then subscribes
 * the device to JPush by tag and records in shared preferences that the device was subscribed.
 */
package com.rt.other.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.rt.other.bean.CameraBean;
import com.rt.other.utils.SharedPreferencesUtils;
import com.oblanor.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class SearchCameraAdapter extends RecyclerView.Adapter<SearchCameraAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Created empty in the constructor and never replaced; rows appear in insertion order.
     */
    private ArrayList<CameraBean> list;
    private LayoutInflater inflater;
    private MyOnClickListener myOnClickListener;
    /**
     * Shared by every row's button; see the increment in the click handler.
     */
    private int sequence = 0;

    public SearchCameraAdapter(Context mContext) {
        this.mContext = mContext;
        list = new ArrayList<>();
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Appends without notifying the RecyclerView; duplicates are kept, so adding the same bean
     * twice gives two rows.
     */
    public void addCamera(CameraBean bean) {
        list.add(bean);
    }
    public void clearCamera(){
        list.clear();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_searchcamrea, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CameraBean bean = list.get(position);
        if (bean != null) {
            holder.tv_cameraId.setText("ID:" + bean.getStrDeviceID());
            holder.tv_cameraModel.setText(mContext.getString((R.string.camera_model)) + bean.getStrMac());
            // A device reporting the name "WIFICAM" is shown as "CAM" after the company label, and
            // any other name as is. getStrName must not return null here.
            if (bean.getStrName().equals("WIFICAM")) {
                holder.tv_cameraCompany.setText(mContext.getString((R.string.camera_company)) +"CAM");
            } else {
                holder.tv_cameraCompany.setText(mContext.getString((R.string.camera_company)) + bean.getStrName());
            }
            holder.tv_addUserName.setText(mContext.getString((R.string.camera_already_add)) + bean.getStrRegister());

            // Already-added cameras show the edit text, with the button visible only when
            // getUpdate is true. Cameras not yet added always show the add button and hide the
            // registered-user line.
            if (bean.getHavedAdd()){
                holder.tv_addCamera.setText(R.string.camera_edit);
                if (bean.getUpdate()){
                    holder.tv_addCamera.setVisibility(View.VISIBLE);
                    holder.tv_addCamera.setTextColor(Color.parseColor("#FF0033"));
                }else{
                    holder.tv_addCamera.setVisibility(View.GONE);
                }
                holder.tv_addUserName.setVisibility(View.VISIBLE);
            }else{
                holder.tv_addCamera.setText(R.string.camera_add);
                holder.tv_addCamera.setTextColor(Color.parseColor("#00AC6B"));
                holder.tv_addCamera.setVisibility(View.VISIBLE);
                holder.tv_addUserName.setVisibility(View.GONE);
            }
            // A new listener is set on each bind, so it captures the bean of the current position
            // instead of the one a recycled holder carried.
            holder.tv_addCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myOnClickListener != null){
                        myOnClickListener.onClick(bean);


                        // Each addTags call gets a new sequence number so its result callback can
                        // be matched to this request; the counter lives in the adapter and starts
                        // again at 0 when a new adapter is made.
                        sequence++;
                        Set tags = new LinkedHashSet();
                        // The tag is the device ID with every hyphen removed, e.g. "AB-12-CD"
                        // becomes "AB12CD".
                        String tag = bean.getStrDeviceID().replace("-","");

                        tags.add(tag);
                        Log.d("DeviceName","tag: "+ tag + ", DeviceName = "+ tags + ", getid = " + bean.getId()
                        );
                        // The tag call and the preference write only run when a click listener is
                        // set; with no listener the click does nothing. addTags keeps the tags of
                        // the cameras tagged before.
                        JPushInterface.addTags(mContext,sequence,tags);
                        // Stored under the device ID as given, hyphens included, not under the
                        // stripped tag.
                        SharedPreferencesUtils.setCameraJpush(mContext,bean.getStrDeviceID(),true);
                    }
                }
            });
        }

    }

    public interface MyOnClickListener{
        void onClick(CameraBean bean);
    }

    public MyOnClickListener getMyOnClickListener() {
        return myOnClickListener;
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    @Override
    public int getItemCount() {
        // The null check is defensive; list is set in the constructor.
        return list == null ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_cameraId, tv_cameraCompany, tv_addUserName, tv_cameraModel, tv_addCamera;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_cameraId = itemView.findViewById(R.id.tv_cameraId);
            tv_cameraCompany = itemView.findViewById(R.id.tv_cameraCompany);
            tv_addUserName = itemView.findViewById(R.id.tv_addUserName);
            tv_cameraModel = itemView.findViewById(R.id.tv_cameraModel);
            tv_addCamera = itemView.findViewById(R.id.tv_addCamera);
        }
    }
}
