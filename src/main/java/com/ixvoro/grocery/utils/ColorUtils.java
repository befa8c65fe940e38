package com.ixvoro.grocery.utils;

import android.content.Context;

import java.util.Random;

/** The list colours offered to the user, and a random pick among them for a new list. */
public class ColorUtils {
    public static final String TAG = ColorUtils.class.getSimpleName();

    /** Opaque ARGB colours; none is 0, which stands for "no colour assigned". */
    public static final int[] COLORS = {
            0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF5E35B1, 0xFF3949AB,
            0xFF1E88E5, 0xFF039BE5, 0xFF00ACC1, 0xFF00897B, 0xFF43A047,
            0xFF7CB342, 0xFFC0CA33, 0xFFFDD835, 0xFFFFB300, 0xFFFB8C00,
            0xFFF4511E, 0xFF6D4C41, 0xFF757575, 0xFF546E7A, 0xFF000000
    };

    private static final Random RANDOM = new Random();

    /** Returns one of {@link #COLORS}, never 0. */
    public static int randomColor(Context context) {
        return COLORS[RANDOM.nextInt(COLORS.length)];
    }
}
