/*
 * The view fields carry no annotations. They are filled by TimeZoneListActivity$$ViewBinder during
 * ButterKnife.bind, which also routes the back button to onClick. The list is vertical with
 * dividers and closes on the first tap.
 */
package com.rt.ui.activity.config;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.rt.other.adapter.TimeZoneAdapter;
import com.rt.ui.activity.BaseActivity;
import com.oblanor.R;

/**
 * Lists the strTimeZone entries and returns the tapped position as "selectIndex" with RESULT_OK.
 */
public class TimeZoneListActivity extends BaseActivity {


    TimeZoneAdapter adapter;
    /**
     * These are null until ButterKnife.bind runs in onCreate.
     */
    ImageButton btnBack;
    RelativeLayout titleLayout;
    RecyclerView recycleView;


    int selectIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_zone_list);
        ButterKnife.bind(this);
        adapter = new TimeZoneAdapter(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Positions follow this array's order, which is the order TimeSetActivity indexes when it
        // reads selectIndex back.
        String[] timeZones = getResources().getStringArray(R.array.strTimeZone);
        adapter.setList(timeZones);
        recycleView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new TimeZoneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectIndex = position;
                Log.d("test", "onItemClick=" + position);
                Intent intent = new Intent();
                intent.putExtra("selectIndex", selectIndex);
                // RESULT_OK is the code TimeSetActivity checks for before reading the index.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }


    /**
     * Leaving here sets no result, so the caller gets RESULT_CANCELED and keeps its current zone.
     */
    public void onClick() {
        finish();
    }

}
