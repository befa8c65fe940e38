/*
 * Shows the platform time picker as a DialogFragment, starting at the current local time. It
 * forwards the chosen hour and minute to an OnPickerListener set through setListener.
 */
package com.ixvoro.grocery.view.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener{

    public interface OnPickerListener{
        void onPicker(TimePicker view, int hourOfDay, int minute);
    }

    public OnPickerListener listener;

    public TimePickerFragment(){
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Whether the clock shows 12 or 24 hours follows the device's user setting, read through
        // the activity context.
        return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The hour arrives in the range 0–23 whatever the displayed clock style. The listener must
        // be set before the user confirms.
        listener.onPicker(view, hourOfDay, minute);
    }

    public void setListener(OnPickerListener listener) {
        this.listener = listener;
    }
}
