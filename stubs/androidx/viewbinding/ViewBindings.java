/*
 * Stand-in for androidx.viewbinding (not served by a registry): the lookup that the generated
 * *Binding classes use in bind().
 */
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/** Helpers for the generated binding classes. */
public final class ViewBindings {

    private ViewBindings() {
    }

    /**
     * Finds the first descendant of {@code rootView}'s children with the given id, searching each
     * direct child in order. The root itself is not matched, as in the generated code it is bound
     * separately.
     */
    @Nullable
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            T view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
