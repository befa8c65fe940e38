package com.ixvoro.grocery.utils.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

/**
 * A TextWatcher that reports each finished change together with the field it was made in.
 *
 * @param <T> the kind of field watched
 */
public abstract class TextChangedListener<T extends EditText> implements TextWatcher {
    private final T target;

    public TextChangedListener(T target) {
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.onTextChanged(target, s);
    }

    /** Called after the text of {@code target} has changed to {@code s}. */
    public abstract void onTextChanged(@NonNull T target, @NonNull Editable s);
}
