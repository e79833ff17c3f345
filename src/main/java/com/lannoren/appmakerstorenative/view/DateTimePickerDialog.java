/*
 * Asks for a date, then a time, and reports the combined moment in milliseconds. show opens the
 * date dialog, setting a date opens the time dialog, and setting the time calls the listener. Both
 * dialogs start from one shared Calendar, which begins at the current time and keeps the last
 * picked values. A second show therefore starts from the previous choice.
 */
package com.lannoren.appmakerstorenative.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

/** Cancelling either step calls onCanceled. */
public class DateTimePickerDialog {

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
        show(new DatePickerDialog(mContext, this::onDateSet, mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)));
    }

    private void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Only the date fields change here; the hour and minute still hold the earlier values and
        // seed the time dialog.
        mCalendar.set(year, month, dayOfMonth);
        show(new TimePickerDialog(mContext, this::onTimeSet, mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(mContext)));
    }

    private void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mCalendar.set(Calendar.MINUTE, minute);
        // Seconds are zeroed so the result falls on the minute; milliseconds keep whatever the
        // Calendar already held.
        mCalendar.set(Calendar.SECOND, 0);
        if (mListener != null) {
            mListener.onDateTimePicked(mCalendar.getTimeInMillis());
        }
    }

    private void show(Dialog dialog) {
        // Cancel covers a back press or a tap outside the dialog; closing it by setting a value
        // doesn't call onCanceled.
        dialog.setOnCancelListener(d -> {
            if (mListener != null) {
                mListener.onCanceled();
            }
        });
        dialog.show();
    }

    public interface OnDateTimePickedListener {
        void onDateTimePicked(long time);

        void onCanceled();
    }
}
