/*
 * Shows a swipeable pager of media entries passed in the "list" intent extra, with a page counter,
 * a file name, a share button and a play button for names containing "mp4" or "avi". onCreate
 * drops header entries, takes the start index from "position" or from the entry matching
 * "fileName", and hands the filtered list to MediaAdapter. The page-change listener keeps
 * currentFilePath and currentSelectPosition in step with the shown page. Share and play read those
 * fields, and play falls back to the start index while no page change has happened. Play opens
 * LocalVideoPlayActivity with the chosen file path.
 */
package com.rt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rt.other.adapter.MediaAdapter;
import com.rt.other.bean.MediaBean;
import com.rt.other.utils.UtilCommon;
import com.rt.ui.wedget.HackyViewPager;
import com.oblanor.R;

import java.util.ArrayList;

public class MediaShowActivity extends BaseActivity {
    /**
     * Stays empty until the first page change; the play button reads empty as "use the start
     * entry".
     */
    String currentFilePath = "";
    int position = 0;
    ArrayList<MediaBean> fileArrayList;
    @Bind(R.id.titleLayout)
    RelativeLayout titleLayout;
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.btn_share)
    ImageButton btnShare;
    @Bind(R.id.btn_videoPlay)
    ImageButton btnVideoPlay;
    @Bind(R.id.local_view_pager)
    HackyViewPager localViewPager;
    @Bind(R.id.local_numPage_tv)
    TextView localNumPageTv;
    @Bind(R.id.local_filename_tv)
    TextView localFilenameTv;
    /**
     * Index of the shown page in the filtered list, read by the share button.
     */
    private int currentSelectPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_show);
        ButterKnife.bind(this);
        // These lookups assign the same views that ButterKnife.bind has just set.
        localViewPager = findViewById(R.id.local_view_pager);
        localNumPageTv = findViewById(R.id.local_numPage_tv);
        localFilenameTv = findViewById(R.id.local_filename_tv);
        position = getIntent().getIntExtra("position", 0);
        String selectFileName = getIntent().getStringExtra("fileName");

        fileArrayList = (ArrayList<MediaBean>) getIntent().getSerializableExtra("list");
        // The full list's size is an upper bound, since only header entries are removed.
        ArrayList<MediaBean> filterArrays = new ArrayList<>(fileArrayList.size());
        // Example: [HEAD, A, B, HEAD, C] with "C" selected keeps [A, B, C]; at C the kept size is
        // 3, so position becomes 2.
        for (MediaBean bean : fileArrayList) {
            // Header entries are dropped, so indices refer to the filtered list.
            if (bean.getType() != MediaBean.TYPE_HEAD) {
                filterArrays.add(bean);
            }
            // A matching name sets position to the index of the last kept entry; if that entry was
            // itself dropped, this points at the entry before it, or 0 when none is kept.
            if (bean.getFilename().equals(selectFileName)) {
                position = Math.max(filterArrays.size() - 1, 0);
            }

        }
        fileArrayList = filterArrays;
        // Share uses the index in the filtered list, the one shown first.
        currentSelectPosition = position;
        // An index equal to the size passes this check; the later position < size checks then skip
        // the name and button setup, and the counter shows, for example, "4/3".
        if (position > fileArrayList.size()) {
            Log.e("test", "position >" + position + " fileArrayList.size" + fileArrayList.size());
            return;
        }

        if (fileArrayList != null) {
            // The counter is 1-based, so position 2 of 3 entries shows "3/3".
            localNumPageTv.setText(position + 1 + "/" + fileArrayList.size());
            if (position < fileArrayList.size()) {

                localFilenameTv.setText(fileArrayList.get(position).getFilename());
            }
        }
        adapter = new MediaAdapter();
        localViewPager.setAdapter(adapter);
        adapter.setFileArrayList(fileArrayList);
        adapter.notifyDataSetChanged();
        // The page-change listener is registered only after this call, so it does not run for the
        // start page; that page's name and play button are set here directly.
        localViewPager.setCurrentItem(position);
        if (position < fileArrayList.size()) {

            // A substring check: "mp4" or "avi" anywhere in the name counts, not only as the
            // extension.
            if (fileArrayList.get(position).getFilename().contains("mp4") || fileArrayList.get(position).getFilename().contains("avi")) {
                btnVideoPlay.setVisibility(View.VISIBLE);
            } else {

                btnVideoPlay.setVisibility(View.GONE);
            }
        }
        localViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int selected) {
                if (fileArrayList != null) {
                    localNumPageTv.setText(selected + 1 + "/" + fileArrayList.size());
                    String fileName = fileArrayList.get(selected).getFilename();
                    localFilenameTv.setText(fileName);
                    currentFilePath = fileArrayList.get(selected).getFilePath();
                    currentSelectPosition = selected;
                    if (fileName.contains("mp4") || fileName.contains("avi")) {
                        btnVideoPlay.setVisibility(View.VISIBLE);
                    } else {

                        btnVideoPlay.setVisibility(View.GONE);
                    }
                }
            }
        });
        localViewPager.setEnabled(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the filtered list built in onCreate, which the adapter also holds.
        fileArrayList.clear();
    }

    MediaAdapter adapter;


    @OnClick({R.id.btn_back, R.id.btn_share, R.id.btn_videoPlay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_share:
                try {
                    // Any exception, including an index out of range, is caught and printed, so
                    // the tap has no visible effect.
                    MediaBean detailBean = fileArrayList.get(currentSelectPosition);
                    UtilCommon.shareVideo(getMyContext(), detailBean.getType(), detailBean.getFilePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.btn_videoPlay:
                try {
                    {
                        // Empty means no page has been selected yet, so the entry at the start
                        // index is used; an index equal to the size passes the next check, throws
                        // inside the try and is caught.
                        if (currentFilePath.equals("")) {
                            if (position > fileArrayList.size()) {
                                return;
                            }
                            currentFilePath = fileArrayList.get(position).getFilePath();
                        }
                        Log.d("test", "currentFilePath = " + currentFilePath);
                        Intent intent = new Intent(MediaShowActivity.this, LocalVideoPlayActivity.class);
                        intent.putExtra("fileName", currentFilePath);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }
    }

    private void playVideo(String url) {
        Intent intentPlay = new Intent(Intent.ACTION_VIEW);
        intentPlay.setDataAndType(Uri.parse("file://" + url), "video/*");
        startActivity(intentPlay);
    }
    /**
     * Returns this activity as the Context passed to UtilCommon.shareVideo.
     */
    private Context getMyContext(){
        return this;
    }
}
