/*
 * Shows local photos and videos as thumbnails loaded through ImageLoader from their file paths,
 * with a play icon on anything that is not an image. Each row is tagged with its adapter position,
 * and taps and long presses pass that position to listeners of LocalFileAdapter's interface types.
 * The adapter keeps its own list, and setList, addItem and cleanItems change it without notifying,
 * so callers must refresh the view themselves. Selection is kept in each MediaBean and read back
 * by getSelectItem.
 */
package com.rt.other.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rt.other.bean.MediaBean;
import com.oblanor.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class CameraPlayMediaAdapter extends RecyclerView.Adapter<CameraPlayMediaAdapter.MyViewHolder> implements View.OnClickListener, View.OnLongClickListener{
	private LinkedList<MediaBean> list;
	private Context mContext;
	private LocalFileAdapter.OnItemClickListener mOnItemClickListener = null;
	private LocalFileAdapter.OnItemLongClickListener mOnItemLongClickListener = null;
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	/**
	 * Set to -1 by setList and to the new list size by addItem.
	 */
	private int update_position =0;

	public CameraPlayMediaAdapter(Context context) {
		mContext = context;
		list = new LinkedList<MediaBean>();
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The launcher icon stands in while loading, for an empty URI and on failure; decoded
		// images are cached in memory only.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.ic_launcher) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.ic_launcher)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.ic_launcher) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(false) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();  //构建完成
	}

	/**
	 * Copies the entries into the adapter's own list, so later changes to the given list are not
	 * seen.
	 */
	public void setList(ArrayList<MediaBean> list) {
		this.list.clear();
		this.list.addAll(list);
		update_position= -1 ;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = inflater.inflate(R.layout.item_camera_play, parent, false);
		MyViewHolder myViewHolder = new MyViewHolder(inflate);
		inflate.setOnClickListener(this);
		inflate.setOnLongClickListener(this);
		return myViewHolder;
	}
	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		MediaBean mediaBean = list.get(position);
		String picurl = "file://"+mediaBean.getFilePath();

		ImageLoader.getInstance().displayImage(picurl, holder.iv_Thumbnail,options, null);
		// The position tag is what the click handlers report, so it is correct only until the list
		// changes and this row is bound again.
		holder.itemView.setTag(position);
		// Only TYPE_IMAGE hides the play icon; every other type shows it.
		if (mediaBean.getType() == MediaBean.TYPE_IMAGE) {
			holder.iv_videoPlay.setVisibility(View.GONE);
		}else {
			holder.iv_videoPlay.setVisibility(View.VISIBLE);
		}
	}


	class MyViewHolder extends RecyclerView.ViewHolder{
		ImageView iv_Thumbnail;
		ImageView iv_videoPlay;
		public MyViewHolder(View itemView) {
			super(itemView);
			iv_Thumbnail = itemView.findViewById(R.id.iv_Thumbnail);
			iv_videoPlay = itemView.findViewById(R.id.iv_videoPlay);
		}
	}
	@Override
	public void onClick(View v) {
		Log.d("test", "----onClick----");
		if (mOnItemClickListener != null) {
			// The tag is an Integer boxed in onBindViewHolder and unboxed here.
			int tag = (int) v.getTag();
			mOnItemClickListener.onItemClick(v, tag);
		}
	}

	public void setmOnItemLongClickListener(LocalFileAdapter.OnItemLongClickListener mOnItemLongClickListener) {
		this.mOnItemLongClickListener = mOnItemLongClickListener;
	}

	@Override
	public boolean onLongClick(View v) {
		if (mOnItemLongClickListener != null) {
			mOnItemLongClickListener.onItemLongClick(v, (Integer) v.getTag());
		}
		// Consumes the long press when a long-click listener handled it, so no click follows;
		// without one the click still comes on release.
		return mOnItemLongClickListener != null;
	}

	public void setOnItemClickListener(LocalFileAdapter.OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}
	/**
	 * Toggles one entry's selection and redraws; a position at or past the end is ignored.
	 */
	public void selectItem(int position) {
		if (position < list.size()) {
			MediaBean fileBean = list.get(position);
			if (fileBean.isSelect()) {
				fileBean.setSelect(false);
			}else {
				fileBean.setSelect(true);
			}
			notifyDataSetChanged();
		}
	}

	public void selectItemAll(boolean isAll) {
		for (MediaBean fileBean : list) {
			fileBean.setSelect(isAll);
		}
		notifyDataSetChanged();
	}


	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Returns a new list of the selected beans in display order; the beans are shared with the
	 * adapter.
	 */
	public ArrayList<MediaBean> getSelectItem() {
		ArrayList<MediaBean> fileBeans = new ArrayList<>();
		for (MediaBean mediaBean : list) {
			if (mediaBean.isSelect()) {
				fileBeans.add(mediaBean);
			}
		}
		return fileBeans;
	}

	/**
	 * Returns a copy of the list, so the caller can change it freely, though the beans inside are
	 * still shared.
	 */
	public ArrayList<MediaBean> getList(){
		ArrayList<MediaBean> data = new ArrayList<>(list.size());
		data.addAll(list);
		return data;
	}

	/**
	 * Appends at the end, after the existing thumbnails.
	 */
	public void addItem(MediaBean mediaBean){
		list.add(mediaBean);
		update_position = list.size();
	}
	public void cleanItems(){
		list.clear();
	}

	public interface OnItemLongClickListener {
		public void onItemLongClick(View view, int position);
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}
