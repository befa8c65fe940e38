/*
 * Wraps a NumberPicker in an AlertDialog inside a DialogFragment and reports the chosen value
 * through a NumberPicker.OnValueChangeListener. The host sets the listener with
 * setValueChangeListener before the dialog is shown. When a button is pressed the fragment passes
 * back the picker's current value, and the AlertDialog closes itself.
 */
package com.ixvoro.grocery.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.ixvoro.grocery.R;

public class NumberPickerFragment extends DialogFragment {

    public NumberPicker.OnValueChangeListener valueChangeListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final NumberPicker numberPicker = new NumberPicker(getActivity());
        // The lower bound is 0; this method sets no upper bound and no starting value.
        numberPicker.setMinValue(0);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(getString(R.string.abc_got_it),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The current value is sent as both the old and the new value, since the
                        // dialog does not record where the picker started; a picker left at 3
                        // reports (3, 3).
                        valueChangeListener.onValueChange(numberPicker, numberPicker.getValue(), numberPicker.getValue());
                    }
                });

        builder.setNegativeButton(getString(R.string.abc_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        valueChangeListener.onValueChange(numberPicker, numberPicker.getValue(), numberPicker.getValue());

                    }
                });

        builder.setView(numberPicker);
        return builder.create();
    }

    public NumberPicker.OnValueChangeListener getValueChangeListener() {
        return valueChangeListener;
    }

    public void setValueChangeListener(NumberPicker.OnValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }
}
