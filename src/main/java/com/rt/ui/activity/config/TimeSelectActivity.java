/*
 * Shows a time given as epoch seconds as a date and a clock time, and lets the user change either
 * one with the platform date and time picker dialogs. onCreate splits the incoming value into the
 * m* fields. Each dialog listener overwrites those fields and sets isChange. setMyResult then
 * rebuilds the instant from the fields when the screen is left by the back key or the back button.
 * Formatting and rebuilding both use the device's default time zone.
 */
package com.rt.ui.activity.config;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rt.ui.activity.BaseActivity;
import com.oblanor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Lets the user pick a date and a time from an epoch time in seconds passed in as the "now" extra,
 * and returns the edited value as a "now" long extra with RESULT_OK when something changed.
 */
public class TimeSelectActivity extends BaseActivity {


    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.titleLayout)
    RelativeLayout titleLayout;

    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.layout_mess)
    RelativeLayout layoutTime;

    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.layout_auto)
    RelativeLayout layoutData;

    private DatePickerDialog mDatePicker;
    private TimePickerDialog mTimePicker;

    /**
     * Calendar fields of the value being edited. mMonth is zero-based as in Calendar, so January
     * is 0.
     */
    int mYear;
    int mMonth;
    int mDay;
    int mHour;
    int mMinute;
    int mSecond;


    int now = -1;
    int mWeekNum;

    /**
     * Set only when a picker returns a value that differs from the stored fields. While it is
     * false no result is set, so the caller receives RESULT_CANCELED.
     */
    boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_select);
        ButterKnife.bind(this);


        try {
            // A missing extra gives -1, one second before the epoch, which is then shown and
            // edited like any other value.
            int now = getIntent().getIntExtra("now", -1);
            String date = getDataStr(now, "yyyy-MM-dd");
            tvDate.setText(date);


            String time = getDataStr(now, "HH:mm:ss");
            tvTime.setText(time);


            Calendar calendar = Calendar.getInstance();
            // The extra is in seconds, so it is scaled to milliseconds; the long factor
            // keeps the product from overflowing int.
            calendar.setTimeInMillis(now * 1000L);
            // These initial values are what the picker results are compared against, so picking
            // the same date or time again counts as no change.
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
            mWeekNum = calendar.get(Calendar.DAY_OF_WEEK);

            mHour = calendar.get(Calendar.HOUR_OF_DAY);
            mMinute = calendar.get(Calendar.MINUTE);
            mSecond = calendar.get(Calendar.SECOND);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the device's default zone, the same zone setMyResult uses to turn the fields back into
     * seconds.
     */
    private String getDataStr(int now, String strfmt) {
        Date date = new Date(now * 1000L);
        SimpleDateFormat format = new SimpleDateFormat(strfmt);
        return format.format(date);
    }


    private void showDateDialog() {
        // The dialog opens on today's date, not on the value being edited. Only the listener
        // compares against mYear, mMonth and mDay.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int year = c.get(Calendar.YEAR); // 获取当前年份
        int month = c.get(Calendar.MONTH);// 获取当前月份
        int day = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (mYear != year || mMonth != month || mDay != dayOfMonth) {
                    mYear = year;
                    mMonth = month;
                    mDay = dayOfMonth;

                    isChange = true;


                    // The month is shown one-based: month 2 with day 5 is printed as -03-05.
                    tvDate.setText(String.format("%04d-%02d-%02d", mYear, mMonth + 1, mDay));
                }

            }
        };
        mDatePicker = new DatePickerDialog(this, listener, year, month, day);
        // 弹出对话框并显示当前时间
        mDatePicker.show();
    }


    private void showTimeDialog() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // Only hour and minute can be edited. mSecond keeps the second from the incoming
                // value, so that second stays in both the label and the result.
                if (mHour != hour || mMinute != minute) {
                    mHour = hour;
                    mMinute = minute;

                    isChange = true;
                    tvTime.setText(String.format("%02d:%02d:%02d", mHour, mMinute, mSecond)); //05:23:04

                }
            }
        };
        // The last argument selects 24-hour mode, matching the HH pattern of the label.
        mTimePicker = new TimePickerDialog(this, listener, hour, minute, true);
        mTimePicker.show();
    }


    /**
     * Rebuilds the instant from the edited fields in the default zone and returns it in seconds.
     * Milliseconds left over from Calendar.getInstance are dropped by the division. For example,
     * fields for 00:00:10 on the epoch day on a UTC device give 10. Nothing is set while isChange
     * is false.
     */
    private void setMyResult() {
        if (isChange) {
            Calendar currentTime = Calendar.getInstance();
            currentTime.set(Calendar.YEAR, mYear);
            currentTime.set(Calendar.MONTH, mMonth);
            currentTime.set(Calendar.DAY_OF_MONTH, mDay);
            currentTime.set(Calendar.HOUR_OF_DAY, mHour);
            currentTime.set(Calendar.MINUTE, mMinute);
            currentTime.set(Calendar.SECOND, mSecond);

            // The seconds are narrowed to int and then stored in a long extra, which the receiver
            // reads with getLongExtra.
            long nowP = (int) (currentTime.getTimeInMillis() / 1000);

            Intent intent = new Intent();
            intent.putExtra("now", nowP);
            // TimeSetActivity checks for RESULT_OK in its result handler.
            setResult(RESULT_OK, intent);

        }
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, or it would
        // not reach the caller.
        setMyResult();
        super.onBackPressed();
    }


    @OnClick({R.id.btn_back, R.id.layout_auto, R.id.layout_mess})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Both ways back call setMyResult before finishing, so an edit is returned either
                // way.
                setMyResult();
                finish();
                break;
            case R.id.layout_auto:
                showDateDialog();
                break;
            case R.id.layout_mess:
                showTimeDialog();
                break;


        }
    }
}
