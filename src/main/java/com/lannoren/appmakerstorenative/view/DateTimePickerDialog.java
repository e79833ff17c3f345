package com.lannoren.appmakerstorenative.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Asks for a date, then a time. Cancelling either step calls onCanceled.
 */
public class DateTimePickerDialog implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener,
        DialogInterface.OnCancelListener {

    private final Context mContext;
    private final Calendar mCalendar = Calendar.getInstance();
    private OnDateTimePickedListener mListener;

    public DateTimePickerDialog(Context context) {
        mContext = context;
    }

    public void setOnDateTimePickedListener(OnDateTimePickedListener listener) {
        mListener = listener;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(mContext, this, mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.setOnCancelListener(this);
        dialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        mCalendar.set(year, month, dayOfMonth);
        TimePickerDialog dialog = new TimePickerDialog(mContext, this, mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(mContext));
        dialog.setOnCancelListener(this);
        dialog.show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mCalendar.set(Calendar.MINUTE, minute);
        mCalendar.set(Calendar.SECOND, 0);
        if (mListener != null) {
            mListener.onDateTimePicked(mCalendar.getTimeInMillis());
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mListener != null) {
            mListener.onCanceled();
        }
    }

    public interface OnDateTimePickedListener {
        void onDateTimePicked(long time);

        void onCanceled();
    }
}
