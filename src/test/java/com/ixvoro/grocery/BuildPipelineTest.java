package com.ixvoro.grocery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources apk that aapt2 links is the one Robolectric runs on, with the pinned ids. */
@RunWith(RobolectricTestRunner.class)
public class BuildPipelineTest {

    @Test
    public void pinnedIdsResolveInTheLinkedResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.ixvoro.grocery.list", context.getPackageName());
        // androidx.recyclerview.R is the first commit's own file: its ids must name the same resources.
        assertEquals(androidx.recyclerview.R.dimen.item_touch_helper_swipe_escape_velocity,
                context.getResources().getIdentifier("item_touch_helper_swipe_escape_velocity", "dimen", context.getPackageName()));
        assertTrue(context.getResources().getDimensionPixelSize(androidx.recyclerview.R.dimen.item_touch_helper_swipe_escape_velocity) > 0);
        assertEquals(androidx.lifecycle.runtime.R.id.view_tree_lifecycle_owner,
                context.getResources().getIdentifier("view_tree_lifecycle_owner", "id", context.getPackageName()));
    }
}
