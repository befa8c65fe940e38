package com.ixvoro.grocery.utils.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.utils.ColorUtils;

/**
 * A dialog with a grid of colour swatches (ColorUtils.COLORS). Tapping a swatch reports its position
 * and colour and closes the dialog; cancelling reports onCancel.
 */
public class ColorPicker {
    public static final String TAG = ColorPicker.class.getSimpleName();
    private final Activity mActivity;
    private int mDefaultColor;
    private int mColumns = 5;
    private boolean mRound;
    private OnChooseColorListener mListener;

    public interface OnChooseColorListener {
        void onChooseColor(int position, int color);

        void onCancel();
    }

    public ColorPicker(Activity activity) {
        mActivity = activity;
    }

    /** Marks the swatch of this colour as the current one. */
    public ColorPicker setDefaultColorButton(int color) {
        mDefaultColor = color;
        return this;
    }

    public ColorPicker setColumns(int columns) {
        mColumns = columns;
        return this;
    }

    public ColorPicker setRoundColorButton(boolean round) {
        mRound = round;
        return this;
    }

    public ColorPicker setOnChooseColorListener(OnChooseColorListener listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        float density = mActivity.getResources().getDisplayMetrics().density;
        int size = (int) (40 * density);
        int margin = (int) (6 * density);
        GridLayout grid = new GridLayout(mActivity);
        grid.setColumnCount(mColumns);
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setView(grid)
                .setNegativeButton(R.string.abc_cancel, (d, which) -> d.cancel())
                .setOnCancelListener(d -> {
                    if (mListener != null) {
                        mListener.onCancel();
                    }
                })
                .create();
        for (int i = 0; i < ColorUtils.COLORS.length; i++) {
            final int position = i;
            final int color = ColorUtils.COLORS[i];
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(mRound ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            swatch.setColor(color);
            if (color == mDefaultColor) {
                swatch.setStroke(margin / 2, 0xFF9E9E9E);
            }
            View button = new View(mActivity);
            button.setBackground(swatch);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(new ViewGroup.MarginLayoutParams(size, size));
            params.setMargins(margin, margin, margin, margin);
            grid.addView(button, params);
            button.setOnClickListener(v -> {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onChooseColor(position, color);
                }
            });
        }
        dialog.show();
    }
}
