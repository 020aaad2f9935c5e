/*
 * Lists the daylight-saving options in a vertical RecyclerView and returns the tapped index to the
 * caller. onCreate binds the views and fills CameraSummerTimeAdapter with R.array.strSummerTime
 * when the launching intent's "activity" extra is TimeSetActivity. It then marks the option given
 * by the "openStatus" extra. A tap puts the position into "selectIndexSummer", sets RESULT_OK and
 * finishes, while the back button finishes without setting a result.
 */
package com.rt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.rt.other.adapter.CameraSummerTimeAdapter;
import com.rt.other.adapter.TimeZoneAdapter;
import com.oblanor.R;

public class SummerTimeListActivity extends BaseActivity {
    CameraSummerTimeAdapter adapter;

    RecyclerView recyclerView;
    ImageView btnBack;
    RelativeLayout titleLayout;

    String[] level;   //夏令时选项数组

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summer_time_list);
        ButterKnife.bind(this);
        //设置卡片列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //添加分隔线
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new CameraSummerTimeAdapter(this);

        // The "activity" extra must be present because equals is called on it. For any other
        // value, level stays null and the adapter is given null.
        if (getIntent().getStringExtra("activity").equals("TimeSetActivity")){
            level = getResources().getStringArray(R.array.strSummerTime);//对应的summerTime数组
        }

        adapter.setList(level);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new TimeZoneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //返回选中的索引
                Intent intent = new Intent();
                intent.putExtra("selectIndexSummer", position);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        // -1, also the default when the extra is absent, means no current option; any other value
        // is passed to the adapter as the index to mark.
        int intent_openStatus = getIntent().getIntExtra("openStatus",-1); //当前选中的夏令时选项
        if (intent_openStatus != -1){
            Log.d("test", "openStatus="+intent_openStatus);
            adapter.setCurrentIndex(intent_openStatus);
        }
    }

    /**
     * Bound to btn_back by the generated view binder.
     */
    public void onClick() {
        finish();
    }
}
