/*
 * Shows one of two string arrays as a single-choice list and returns the tapped row to the caller.
 * onCreate picks the array and the marked row from the intent extras, then hands both to
 * LevelAdapter through the activity's fields. Each bound row shows its text, shows the mark only
 * at openStatus, and on tap sets RESULT_OK with the row index and finishes. The back button
 * finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.rt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblanor.R;

/**
 * List of alarm levels. The motion alarm screen gets the sensitivity levels (strLevel), the IO
 * alarm screen the IO states (strAlarmState). The row given as "openStatus" is marked, and tapping
 * a row returns its index to the caller as "selectIndex".
 */
public class AlarmLevelListActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.recycleView)
    RecyclerView recyclerView;

    /**
     * The rows of the list; getItemCount is its length and position indexes it directly.
     */
    String[] level;
    /**
     * Any value outside 0 to level.length - 1 leaves every row unmarked.
     */
    int openStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_level_list);
        ButterKnife.bind(this);
        // The constant is on the left, so a missing extra compares false; any value but this exact
        // name gets the sensitivity levels.
        if ("CameraIoAlarmActivity".equals(getIntent().getStringExtra("activity"))) {
            level = getResources().getStringArray(R.array.strAlarmState);
        } else {
            level = getResources().getStringArray(R.array.strLevel);
        }
        // -1 means the caller sent no current choice, so no row is marked.
        openStatus = getIntent().getIntExtra("openStatus", -1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new LevelAdapter());
    }

    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        // No setResult here, so the caller receives RESULT_CANCELED and no selectIndex.
        finish();
    }

    class LevelHolder extends RecyclerView.ViewHolder {
        ImageView ivLevel;
        TextView tvLevel;

        LevelHolder(View view) {
            super(view);
            ivLevel = view.findViewById(R.id.iv_level);
            tvLevel = view.findViewById(R.id.tv_level);
        }
    }

    /**
     * Reads level and openStatus from the enclosing activity, so both are set in onCreate before
     * the adapter is attached.
     */
    class LevelAdapter extends RecyclerView.Adapter<LevelHolder> {
        @Override
        public LevelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LevelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_security, parent, false));
        }

        @Override
        public void onBindViewHolder(LevelHolder holder, final int position) {
            holder.tvLevel.setText(level[position]);
            // INVISIBLE rather than GONE keeps the mark's space in every row.
            holder.ivLevel.setVisibility(position == openStatus ? View.VISIBLE : View.INVISIBLE);
            // Each rebind replaces the listener, so the captured position is always the row's
            // current one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The tapped position is the index into level: the third row returns 2.
                    intent.putExtra("selectIndex", position);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return level.length;
        }
    }
}
