/*
 * Shows one thumbnail per camera for the play screen, taken from a saved JPEG named by device ID
 * or else a default image. The camera being previewed gets a play mark, and any camera whose
 * online state is not 10 gets a state label. Preview marking takes two calls: updataCameraPrwState
 * records the chosen camera in a field and marks its row, and updataCamerasPrwState then clears
 * the mark on every other row by comparing against that field. A tap on a row hands that row's
 * bean to the click listener.
 */
package com.rt.other.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rt.other.bean.CameraBean;
import com.rt.other.utils.UtilCommon;
import com.oblanor.R;

import java.io.File;
import java.util.ArrayList;

public class CameraPlayCameraAdapter extends RecyclerView.Adapter<CameraPlayCameraAdapter.MyViewHolder> implements View.OnClickListener {
	/**
	 * setList stores the caller's list itself, so its later changes show at the next refresh; a
	 * null list gives zero rows and makes both preview updates do nothing.
	 */
	private ArrayList<CameraBean> list;
	private Context mContext;
	private OnItemClickListener mOnItemClickListener = null;
	private LayoutInflater inflater;
	/**
	 * Camera last chosen for preview; updataCamerasPrwState reads its device ID, so calling that
	 * with rows present while this is null throws a NullPointerException.
	 */
	private CameraBean cameraBean;

	public CameraPlayCameraAdapter(Context context) {
		mContext = context;
		list = new ArrayList<CameraBean>(10);
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = inflater.inflate(R.layout.item_camera_play_camera, parent, false);
		MyViewHolder myViewHolder = new MyViewHolder(inflate);
		// The whole row is clickable; onBindViewHolder tags it with its bean.
		inflate.setOnClickListener(this);
		return myViewHolder;
	}
	public void setList(ArrayList<CameraBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * If no device ID matches, nothing is marked and no row is notified. Earlier previews are not
	 * cleared here; updataCamerasPrwState does that.
	 */
	public void updataCameraPrwState(CameraBean cameraBean) {
		this.cameraBean = cameraBean;
		if (list !=null) {
			int position;
			for (position = 0; position < list.size(); position++) {
				CameraBean bean = list.get(position);
				if (bean.getStrDeviceID().equals(cameraBean.getStrDeviceID())) {
					bean.setPreViewing(true);
					break;
				}
			}
			if (position < list.size())
				notifyItemChanged(position);
		}
	}
	/**
	 * Only rows matching the chosen camera keep their preview mark, and all rows are redrawn so
	 * the cleared marks disappear.
	 */
	public void updataCamerasPrwState() {
		if (list !=null) {
			for (int i = 0; i < list.size(); i++) {
				CameraBean bean = list.get(i);
				if (!bean.getStrDeviceID().equals(cameraBean.getStrDeviceID())) {
					bean.setPreViewing(false);
				}
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		CameraBean cameraBean = list.get(position);
		// The thumbnail file is the thumbnail folder plus device ID plus ".jpg", decoded with
		// BitmapFactory at every bind.
		File thumbnail = new File(UtilCommon.PHONE_DEVICE_Thumbnail_PAHT + cameraBean.getStrDeviceID() + ".jpg");
		holder.imageView.setVisibility(View.VISIBLE);
		if (thumbnail.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(thumbnail.getAbsolutePath());
			holder.imageView.setImageBitmap(bitmap);
		} else {
			holder.imageView.setImageResource(R.mipmap.black_top_xx);
		}
		if (cameraBean.getPreViewing()) {
			holder.iv_play.setVisibility(View.VISIBLE);
		}else {
			holder.iv_play.setVisibility(View.GONE);
		}
		// Any online state other than 10 shows the state label.
		if (cameraBean.getOnLineState()!=10) {
			holder.tv_cameraState.setVisibility(View.VISIBLE);
		}else {
			holder.tv_cameraState.setVisibility(View.GONE);
		}
		holder.itemView.setTag(cameraBean);
	}

	@Override
	public int getItemCount() {
		return list == null ? 0: list.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder{
		ImageView imageView;
		ImageView iv_play;
		TextView tv_cameraState;
		public MyViewHolder(View itemView) {
			super(itemView);
			imageView = itemView.findViewById(R.id.imageView);
			iv_play = itemView.findViewById(R.id.iv_play);
			tv_cameraState = itemView.findViewById(R.id.tv_cameraState);

		}
	}
	@Override
	public void onClick(View v) {
		Log.d("test","----onClick----");
		if (mOnItemClickListener != null) {
			CameraBean tag = (CameraBean) v.getTag();
			mOnItemClickListener.onItemClick(v,tag);
		}
	}

	public OnItemClickListener getmOnItemClickListener() {
		return mOnItemClickListener;
	}

	public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public interface OnItemClickListener{
		public void onItemClick(View view,CameraBean cameraBean);
	}

	public CameraBean getCameraBean() {
		return cameraBean;
	}

	public void setCameraBean(CameraBean cameraBean) {
		this.cameraBean = cameraBean;
	}
}
