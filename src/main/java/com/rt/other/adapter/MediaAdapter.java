/*
 * Pages through a list of local media files, one zoomable PhotoView per page, loading each file
 * asynchronously through Universal Image Loader with a memory-only cache and one placeholder image
 * for loading, empty and failed states.
 */
package com.rt.other.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rt.other.bean.MediaBean;
import com.oblanor.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class MediaAdapter extends PagerAdapter {

	ArrayList<MediaBean>fileArrayList = null;

	private DisplayImageOptions options;
	public MediaAdapter() {
		fileArrayList = new ArrayList<>(100);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.danale_cloud_load_pic_fail)
		.showImageForEmptyUri(R.mipmap.danale_cloud_load_pic_fail)
		.showImageOnFail(R.mipmap.danale_cloud_load_pic_fail)
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

	}

	@Override
	public int getCount() {
		return fileArrayList == null ? 0 : fileArrayList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Returning POSITION_NONE makes the ViewPager destroy and recreate every page on
	 * notifyDataSetChanged, so a list set with setFileArrayList shows after a notify.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	public void setFileArrayList(ArrayList<MediaBean> mediaBeanArrayList ){
		fileArrayList = mediaBeanArrayList;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(container.getContext());
			photoView.setImageResource(R.mipmap.ic_launcher);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			MediaBean bean = fileArrayList.get(position);

			ImageLoader.getInstance().displayImage("file://"+bean.getFilePath(), photoView, options);

		return photoView;
	}

	private Bitmap getBitmap(String path){
		return BitmapFactory.decodeFile(path);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
