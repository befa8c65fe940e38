package com.ixvoro.grocery.view.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker dialog that opens on today, or on the last date set, and reports the chosen day
 * (at midnight, local time).
 */
public class CustomDatePicker {
    public static final String TAG = CustomDatePicker.class.getSimpleName();
    public Context mContext;
    public OnDateSetListener mListener;
    public Calendar mCalendar = Calendar.getInstance();

    public interface OnDateSetListener {
        void onDatePicker(Date date);
    }

    public CustomDatePicker(Context context, OnDateSetListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setLastDate(Date date) {
        mCalendar.setTime(date);
    }

    public void show() {
        new DatePickerDialog(mContext, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, dayOfMonth);
            mListener.onDatePicker(picked.getTime());
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
