/*
 * Shows a camera-grouped list of local snapshots and videos in a grid and tracks which files the
 * user has picked. The caller fills the list with header beans and file beans in display order,
 * then refreshes the view. Header rows are told apart by type, stretched across the grid by the
 * span lookup and bound to a title only. File rows load their thumbnail from the file path and
 * carry their position as a tag for the click listeners. The selection lives in each bean's select
 * flag, which selectItem, selectItemAll and getSelectItem all read or write.
 */
package com.rt.other.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rt.other.bean.MediaBean;
import com.oblanor.R;

import java.util.ArrayList;

/**
 * Grid of local files grouped by camera. Rows of type -1 (MediaBean.TYPE_HEAD) are group headers
 * that take a whole grid row and are not clickable; the other rows are files, whose click and
 * long-click report the adapter position stored in the row's tag.
 */
public class LocalFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Beans in display order, with headers placed before their files; it starts empty, and
	 * getItemCount treats a null list as empty.
	 */
	private ArrayList<MediaBean> list;
	private Context mContext;
	private OnItemClickListener mOnItemClickListener = null;
	private OnItemLongClickListener mOnItemLongClickListener = null;
	private LayoutInflater inflater;
	/**
	 * Shared thumbnail options: one placeholder for loading, empty and failed images, a memory
	 * cache only, and RGB_565, which takes two bytes per pixel instead of four.
	 */
	private DisplayImageOptions options;

	public LocalFileAdapter(Context context) {
		mContext = context;
		list = new ArrayList<>();
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.album_photo_default_item)
				.showImageForEmptyUri(R.mipmap.album_photo_default_item)
				.showImageOnFail(R.mipmap.album_photo_default_item)
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Replaces the list without a notify, so the caller must refresh the view.
	 */
	public void setList(ArrayList<MediaBean> list) {
		this.list = list;
	}

	public ArrayList<MediaBean> getList() {
		return list;
	}

	@Override
	public int getItemViewType(int position) {
		// Every non-header type maps to view type 0, so snapshots and videos share one layout and
		// differ only in the play icon set at bind time.
		return list.get(position).getType() == MediaBean.TYPE_HEAD ? MediaBean.TYPE_HEAD : 0;
	}

	/**
	 * A header row spans all the columns of the grid.
	 */
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// The lookup is set only if the grid manager is already on the RecyclerView when the
		// adapter attaches; if the layout manager is set later, this branch is skipped and headers
		// take a single cell.
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			final GridLayoutManager gridManager = (GridLayoutManager) manager;
			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// With a span count of 3, a header returns 3 and fills its row, while each
					// file returns 1, so three files share a row.
					return getItemViewType(position) == MediaBean.TYPE_HEAD ? gridManager.getSpanCount() : 1;
				}
			});
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == MediaBean.TYPE_HEAD) {
			return new HeadViewHolder(inflater.inflate(R.layout.item_localfile_head, parent, false));
		}
		View inflate = inflater.inflate(R.layout.item_localfile, parent, false);
		// Only file rows get listeners, so a header row never reports a click.
		inflate.setOnClickListener(this);
		inflate.setOnLongClickListener(this);
		return new MyViewHolder(inflate);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		MediaBean mediaBean = list.get(position);
		if (viewHolder instanceof HeadViewHolder) {
			((HeadViewHolder) viewHolder).tv_title.setText(mediaBean.getFilename());
			return;
		}
		MyViewHolder holder = (MyViewHolder) viewHolder;
		ImageLoader.getInstance().displayImage("file://" + mediaBean.getFilePath(), holder.iv_Thumbnail, options, null);
		// The tag is the position at bind time; after the list changes, notify the adapter so rows
		// are bound again and the tags stay in step.
		holder.itemView.setTag(position);
		// Type 1 is a snapshot and has no play icon.
		holder.iv_videoPlay.setVisibility(mediaBean.getType() == MediaBean.TYPE_IMAGE ? View.GONE : View.VISIBLE);
		holder.iv_select.setVisibility(mediaBean.isSelect() ? View.VISIBLE : View.GONE);
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	class HeadViewHolder extends RecyclerView.ViewHolder {
		TextView tv_title;

		public HeadViewHolder(View itemView) {
			super(itemView);
			tv_title = itemView.findViewById(R.id.tv_title);
		}
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_Thumbnail;
		ImageView iv_videoPlay;
		ImageView iv_select;

		public MyViewHolder(View itemView) {
			super(itemView);
			iv_Thumbnail = itemView.findViewById(R.id.iv_Thumbnail);
			iv_videoPlay = itemView.findViewById(R.id.iv_videoPlay);
			iv_select = itemView.findViewById(R.id.iv_select);
		}
	}

	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			// The position indexes the adapter list with the headers counted in.
			mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
		}
	}

	/**
	 * Consumes the long press, so no click follows it.
	 */
	@Override
	public boolean onLongClick(View v) {
		if (mOnItemLongClickListener != null) {
			mOnItemLongClickListener.onItemLongClick(v, (Integer) v.getTag());
		}
		return true;
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public void setmOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
		this.mOnItemLongClickListener = mOnItemLongClickListener;
	}

	/**
	 * Toggles the selection of one file row; headers are never selected.
	 */
	public void selectItem(int position) {
		// A position at or past the end is ignored; notifyDataSetChanged binds every row again so
		// the mark updates.
		if (position < list.size()) {
			MediaBean mediaBean = list.get(position);
			if (mediaBean.getType() != MediaBean.TYPE_HEAD) {
				mediaBean.setSelect(!mediaBean.isSelect());
				notifyDataSetChanged();
			}
		}
	}

	public void selectItemAll(boolean isAll) {
		for (MediaBean mediaBean : list) {
			if (mediaBean.getType() != MediaBean.TYPE_HEAD) {
				mediaBean.setSelect(isAll);
			}
		}
		// One notify after the loop redraws the rows once rather than once per item.
		notifyDataSetChanged();
	}

	public ArrayList<MediaBean> getSelectItem() {
		// A new list on each call, in display order; removing items from it leaves the adapter's
		// list as it is, though it holds the same bean objects.
		ArrayList<MediaBean> mediaBeans = new ArrayList<>();
		for (MediaBean mediaBean : list) {
			if (mediaBean.isSelect()) {
				mediaBeans.add(mediaBean);
			}
		}
		return mediaBeans;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	public interface OnItemLongClickListener {
		public void onItemLongClick(View view, int position);
	}
}
