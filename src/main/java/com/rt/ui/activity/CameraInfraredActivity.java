/*
 * Lets the user pick an infrared mode for a camera and, for mode 1, a start and a close time, then
 * sends the choice to the device through RTNativeCaller. onCreate reads the CameraBean from the
 * intent, requests the device's current settings with RTGetIrcut, fills the mode list and builds
 * the four time wheels. getCameraIrcutCallBack copies the device's values into the fields
 * position, startTime and endTime and into the views; the mode list and the picker OK buttons
 * change the same fields as the user edits. Pressing OK sends those three fields with
 * RTSetIrcutAttr and closes the screen.
 */
package com.rt.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.rt.model.RTNativeCaller;
import com.rt.other.adapter.PowAdapter;
import com.rt.other.bean.CameraBean;
import com.rt.presenter.CameraInfraredPresenter;
import com.rt.presenter.view.CameraIrcutView;
import com.rt.presenter.wheelview.WheelView;
import com.oblanor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself as the CameraIrcutView to CameraInfraredPresenter in onCreate;
 * getCameraIrcutCallBack is where device settings are written into this screen.
 */
public class CameraInfraredActivity extends AppCompatActivity implements CameraIrcutView {

    // Views are bound by CameraInfraredActivity$$ViewBinder
    ImageButton btnBack;
    ImageButton btnOk;
    RecyclerView recycleView;
    LinearLayout layoutInfraredTiming;
    LinearLayout layoutStartTime;
    LinearLayout layoutCloseTime;
    TextView infraredStartTime;
    TextView infraredCloseTime;
    WheelView infraredWheelViewStartHour;
    WheelView infraredWheelViewStartMinutes;
    TextView startTimeOk;
    TextView startTimeCancel;
    WheelView infraredWheelViewCloseHour;
    WheelView infraredWheelViewCloseMinutes;
    TextView closeTimeOk;
    TextView closeTimeCancel;
    /**
     * Shows the mode names from R.array.strInfrared; the index of a clicked item becomes position.
     */
    PowAdapter adapter;

    /**
     * Start and close times in seconds after midnight, e.g. 07:05 is 7*3600 + 5*60 = 25500. Both
     * begin at 0, are replaced by the device values or by the picker OK buttons, and are sent as
     * the last two arguments of RTSetIrcutAttr.
     */
    int startTime = 0;
    int endTime = 0;
    /**
     * Selected mode index. Only 0 and 1 are handled: 1 shows the timing row, and for any other
     * index OK makes no native call.
     */
    int position = 0;
    String TAG = "CameraInfraredActivity";
    CameraBean bean;
    CameraInfraredPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_infrared);
        // Must run before any bound field is used, since the lines below touch recycleView, the
        // layouts and the wheels.
        ButterKnife.bind(this);

        presenter = new CameraInfraredPresenter(this);
        // The intent must carry a CameraBean under this key; without it bean is null and the
        // getStrDeviceID() call below throws.
        bean = getIntent().getParcelableExtra("CameraBean");
        Log.d(TAG, "onCreate: bean = "+bean);
        presenter.setBean(bean);
        // Requests the current settings for this device id.
        RTNativeCaller.RTGetIrcut(bean.getStrDeviceID());


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new PowAdapter(this);
        recycleView.setAdapter(adapter);
        // Item 0 hides the timing row and both pickers; item 1 only shows the timing row and
        // leaves either picker as it was. The parameter shadows the field, hence the qualified
        // CameraInfraredActivity.this.position.
        adapter.setOnItemClickListener(new PowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CameraInfraredActivity.this.position  = position;
                if (CameraInfraredActivity.this.position == 0){
                    layoutInfraredTiming.setVisibility(View.GONE);
                    layoutStartTime.setVisibility(View.GONE);
                    layoutCloseTime.setVisibility(View.GONE);
                }else if (CameraInfraredActivity.this.position == 1){
                    layoutInfraredTiming.setVisibility(View.VISIBLE);
                }
            }
        });
        // The order of this array fixes the indexes that onClick and getCameraIrcutCallBack treat
        // as modes 0 and 1.
        String[] modeNames = getResources().getStringArray(R.array.strInfrared);
        adapter.setList(modeNames);
        adapter.notifyDataSetChanged();

        // Builds the start and close wheels and their OK and cancel buttons; each wheel begins at
        // 00.
        startTime();
        closeTime();
	}

	@Override
	protected void onStart() {
        super.onStart();
	}

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.dettach();
    }

    @Override
    public void onTimeOut() {

    }

    /**
     * Receives the four listeners set in the view binder, told apart by view id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_ok:
                // Only the third argument differs between the two modes; the times are sent either
                // way, as last stored by a picker or by the device values.
                if (position == 0){
                    RTNativeCaller.RTSetIrcutAttr(bean.getStrDeviceID(),0,0,0,
                            0,startTime,endTime);
                }else if (position == 1){
                    RTNativeCaller.RTSetIrcutAttr(bean.getStrDeviceID(),0,0,1,
                            0,startTime,endTime);
                }
                // The toast and finish() follow the call directly; no result of RTSetIrcutAttr is
                // read here.
                Toast.makeText(this,R.string.set_succ,Toast.LENGTH_SHORT).show();
                finish();
                break;
            case R.id.infrared_start_time:
                // Opens the start picker only if it is closed and hides the close picker, so at
                // most one picker shows; tapping the label again while the picker is open does
                // nothing.
                if (layoutStartTime.getVisibility() == View.GONE){
                    layoutStartTime.setVisibility(View.VISIBLE);
                    layoutCloseTime.setVisibility(View.GONE);
                }
                break;
            case R.id.infrared_close_time:
                // Same rule for the close picker, which hides the start picker when it opens.
                if (layoutCloseTime.getVisibility() == View.GONE){
                    layoutStartTime.setVisibility(View.GONE);
                    layoutCloseTime.setVisibility(View.VISIBLE);
                }
                break;
                default:break;
        }

    }

    /**
     * Sets up the start picker. An hour wheel and a minute wheel, an OK button that writes the
     * chosen time to the label and to startTime, and a cancel button that hides the picker and
     * leaves startTime unchanged.
     */
    private void startTime(){

        // Builds "00" to "23": one-digit values get a leading zero (5 gives "05"), two-digit ones
        // are kept (12 stays "12"). The list starts at 0 and steps by one, so wheel index and hour
        // are the same number, which the select(startH) call in getCameraIrcutCallBack relies on.
        final List<String> hList = new ArrayList<>();
        for (int i=0;i<24;i++) {
            String s = String.valueOf(i);
            if (s.length() == 1){
                hList.add("0"+i);
            }else if (s.length() == 2){
                hList.add(i+"");
            }
        }

        infraredWheelViewStartHour
                .lists(hList)
                .fontSize(50)
                .showCount(3)
                .select(0)
                .listener(new WheelView.OnWheelViewItemSelectListener() {
                    @Override
                    public void onItemSelect(int index) {
                        // Only logs; the choice is read from the wheels when OK is pressed.
                        Log.d("cc"
                                , "current select:" + infraredWheelViewStartHour.getSelectItem()
                                        + " index :" + index + ",result=" + hList.get(index));
                    }
                })
                .build();

        // Same padding for minutes "00" to "59", so index equals minute.
        final List<String> mList = new ArrayList<>();
        for (int i=0;i<60;i++) {
            String s = String.valueOf(i);
            if (s.length() == 1){
                mList.add("0"+i);
            }else if (s.length() == 2){
                mList.add(i+"");
            }
        }

        infraredWheelViewStartMinutes
                .lists(mList)
                .fontSize(50)
                .showCount(3)
                .select(0)
                .listener(new WheelView.OnWheelViewItemSelectListener() {
                    @Override
                    public void onItemSelect(int index) {
                        Log.d("cc"
                                , "current select:" + infraredWheelViewStartMinutes.getSelectItem()
                                        + " index :" + index + ",result=" + mList.get(index));
                    }
                })
                .build();

        startTimeOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pads hour and minute to two digits by checking their string length, e.g. 7 and 5
                // give "07:05" after the turn-on label.
                String currentHour = String.valueOf(infraredWheelViewStartHour.getSelectItem());
                String currentMinutes = String.valueOf(infraredWheelViewStartMinutes.getSelectItem());
                if (currentHour.length() == 1){
                    if (currentMinutes.length() == 1){
                        infraredStartTime.setText(getResources().getString(R.string.turn_on_time)+" 0"+infraredWheelViewStartHour.getSelectItem()+":0"+ infraredWheelViewStartMinutes.getSelectItem());
                    }else if (currentMinutes.length() == 2){
                        infraredStartTime.setText(getResources().getString(R.string.turn_on_time)+" 0"+infraredWheelViewStartHour.getSelectItem()+":"+ infraredWheelViewStartMinutes.getSelectItem());
                    }
                }else if (currentHour.length() == 2){
                    if (currentMinutes.length() == 1){
                        infraredStartTime.setText(getResources().getString(R.string.turn_on_time)+" "+infraredWheelViewStartHour.getSelectItem()+":0"+ infraredWheelViewStartMinutes.getSelectItem());
                    }else if (currentMinutes.length() == 2){
                        infraredStartTime.setText(getResources().getString(R.string.turn_on_time)+" "+infraredWheelViewStartHour.getSelectItem()+":"+ infraredWheelViewStartMinutes.getSelectItem());
                    }
                }



                // Stores seconds after midnight: 07:05 gives 7*3600 + 5*60 = 25500. Nothing
                // reaches the device until btn_ok is pressed.
                startTime = infraredWheelViewStartHour.getSelectItem()*3600+(infraredWheelViewStartMinutes.getSelectItem())*60;
                Log.d(TAG, "onClick: startTime = "+startTime);
                layoutStartTime.setVisibility(View.GONE);
            }
        });

        // Hides the picker without touching startTime or the label.
        startTimeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutStartTime.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Mirror of startTime() for the close picker, writing endTime and the close label instead.
     */
    private void closeTime(){

        final List<String> hList = new ArrayList<>();
        for (int i=0;i<24;i++) {
            String s = String.valueOf(i);
            if (s.length() == 1){
                hList.add("0"+i);
            }else if (s.length() == 2){
                hList.add(i+"");
            }
        }

        infraredWheelViewCloseHour
                .lists(hList)
                .fontSize(50)
                .showCount(3)
                .select(0)
                .listener(new WheelView.OnWheelViewItemSelectListener() {
                    @Override
                    public void onItemSelect(int index) {
                        Log.d("cc"
                                , "current select:" + infraredWheelViewCloseHour.getSelectItem()
                                        + " index :" + index + ",result=" + hList.get(index));
                    }
                })
                .build();

        final List<String> mList = new ArrayList<>();
        for (int i=0;i<60;i++) {
            String s = String.valueOf(i);
            if (s.length() == 1){
                mList.add("0"+i);
            }else if (s.length() == 2){
                mList.add(i+"");
            }
        }

        infraredWheelViewCloseMinutes
                .lists(mList)
                .fontSize(50)
                .showCount(3)
                .select(0)
                .listener(new WheelView.OnWheelViewItemSelectListener() {
                    @Override
                    public void onItemSelect(int index) {
                        Log.d("cc"
                                , "current select:" + infraredWheelViewCloseMinutes.getSelectItem()
                                        + " index :" + index + ",result=" + mList.get(index));
                    }
                })
                .build();

        closeTimeOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentHour = String.valueOf(infraredWheelViewCloseHour.getSelectItem());
                String currentMinutes = String.valueOf(infraredWheelViewCloseMinutes.getSelectItem());
                if (currentHour.length() == 1){
                    if (currentMinutes.length() == 1){
                        infraredCloseTime.setText(getResources().getString(R.string.turn_off_time)+" 0"+infraredWheelViewCloseHour.getSelectItem()+":0"+ infraredWheelViewCloseMinutes.getSelectItem());
                    }else if (currentMinutes.length() == 2){
                        infraredCloseTime.setText(getResources().getString(R.string.turn_off_time)+" 0"+infraredWheelViewCloseHour.getSelectItem()+":"+ infraredWheelViewCloseMinutes.getSelectItem());
                    }
                }else if (currentHour.length() == 2){
                    if (currentMinutes.length() == 1){
                        infraredCloseTime.setText(getResources().getString(R.string.turn_off_time)+" "+infraredWheelViewCloseHour.getSelectItem()+":0"+ infraredWheelViewCloseMinutes.getSelectItem());
                    }else if (currentMinutes.length() == 2){
                        infraredCloseTime.setText(getResources().getString(R.string.turn_off_time)+" "+infraredWheelViewCloseHour.getSelectItem()+":"+ infraredWheelViewCloseMinutes.getSelectItem());
                    }
                }

                // Same encoding as startTime, e.g. 18:30 gives 18*3600 + 30*60 = 66600.
                endTime = infraredWheelViewCloseHour.getSelectItem()*3600+(infraredWheelViewCloseMinutes.getSelectItem())*60;
                Log.d(TAG, "onClick: endTime = "+endTime);
                layoutCloseTime.setVisibility(View.GONE);

            }
        });

        closeTimeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutCloseTime.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Applies the device's settings to this screen: mode index, both times in seconds, and the
     * wheel positions. OK then resends these values unless the user edits them. delayEnable,
     * ircutDelayTime and autoMode are not stored.
     */
    @Override
    public void getCameraIrcutCallBack(int delayEnable, int ircutDelayTime, int position,
                                       int autoMode, int startTime, int endTime) {
        // The parameter position shadows the field, so the field is written through
        // CameraInfraredActivity.this.
        CameraInfraredActivity.this.position = position;
        // Marks the device's mode in the list and redraws it; the visibility rules below match the
        // item click handler.
        adapter.setCurrentIndex(CameraInfraredActivity.this.position);
        adapter.notifyDataSetChanged();
        if (CameraInfraredActivity.this.position == 0){
            layoutInfraredTiming.setVisibility(View.GONE);
            layoutStartTime.setVisibility(View.GONE);
            layoutCloseTime.setVisibility(View.GONE);
        }else if (CameraInfraredActivity.this.position == 1){
            layoutInfraredTiming.setVisibility(View.VISIBLE);
        }

        // The parameters shadow the fields of the same names, so "this." is needed to store them.
        this.startTime = startTime;
        this.endTime = endTime;

        // Splits seconds into hour and minute and drops leftover seconds. E.g. 45000: 45000/3600 =
        // 12, 45000%3600 = 1800, 1800/60 = 30, shown as "12:30".
        int startH = startTime/3600;
        int startM = startTime%3600/60;
        String currentHour = String.valueOf(startH);
        String currentMinutes = String.valueOf(startM);
        if (currentHour.length() == 1){
            if (currentMinutes.length() == 1){
                infraredStartTime.setText(getResources().getString(R.string.turn_on_time)+" 0"+startH+":0"+startM);
            }else if (currentMinutes.length() == 2){
                infraredStartTime.setText(getResources().getString(R.string.turn_on_time)+" 0"+startH+":"+startM);
            }
        }else if (currentHour.length() == 2){
            if (currentMinutes.length() == 1){
                infraredStartTime.setText(getResources().getString(R.string.turn_on_time)+" "+startH+":0"+startM);
            }else if (currentMinutes.length() == 2){
                infraredStartTime.setText(getResources().getString(R.string.turn_on_time)+" "+startH+":"+startM);
            }
        }
        // Index equals hour and minute because the wheel lists count up from 00, so an opened
        // picker shows the device's time.
        infraredWheelViewStartHour.select(startH);
        infraredWheelViewStartMinutes.select(startM);


        // Same split for the close time, e.g. 66600 gives 18 and 30.
        int endH = endTime/3600;
        int endM = endTime%3600/60;
        String currentHour2 = String.valueOf(endH);
        String currentMinutes2 = String.valueOf(endM);
        if (currentHour2.length() == 1){
            if (currentMinutes2.length() == 1){
                infraredCloseTime.setText(getResources().getString(R.string.turn_off_time)+" 0"+endH+":0"+endM);
            }else if (currentMinutes2.length() == 2){
                infraredCloseTime.setText(getResources().getString(R.string.turn_off_time)+" 0"+endH+":"+endM);
            }
        }else if (currentHour2.length() == 2){
            if (currentMinutes2.length() == 1){
                infraredCloseTime.setText(getResources().getString(R.string.turn_off_time)+" "+endH+":0"+endM);
            }else if (currentMinutes2.length() == 2){
                infraredCloseTime.setText(getResources().getString(R.string.turn_off_time)+" "+endH+":"+endM);
            }
        }
        infraredWheelViewCloseHour.select(endH);
        infraredWheelViewCloseMinutes.select(endM);

        Log.d(TAG, "getCameraIrcutCallBack: delayEnable = "+delayEnable+", ircutDelayTime = "+", autoEnable = "+position+", autoMode = "+autoMode+", startTime = "+startTime+", endTime = "+endTime+", 开启startH = "+startH+", startM = "+startM+", 关闭endH = "+endH+", endM = "+endM);
    }

    @Override
    public Context getMyContext() {
        return null;
    }

}
