package com.ixvoro.grocery.shopping;

import static com.ixvoro.grocery.AppTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.ui.fragment.shoppings.ShoppingEditFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Steps the shopping-list tests share: finding rows, menus, pictures and what the database holds. */
final class Steps {
    private Steps() {
    }

    /** The first view under root that shows text containing the given text, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of the recycler view that shows the text. */
    static RecyclerView.ViewHolder row(RecyclerView recyclerView, String text) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (find(child, text) != null) return recyclerView.getChildViewHolder(child);
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Types each name into the edit screen's input and presses Done. */
    static void typeItems(ShoppingEditFragment edit, String... names) {
        android.widget.AutoCompleteTextView input = edit.requireView().findViewById(R.id.txt_input);
        for (String name : names) {
            input.setText(name);
            input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        }
        idle();
    }

    /** Opens the edit screen's menu and taps the item. */
    static void menu(ShoppingEditFragment edit, int id) {
        edit.requireView().findViewById(R.id.img_menu).performClick();
        popupItem(id);
    }

    /** Sends one touch event to the view at (x, y) in its own coordinates. */
    static void touch(View view, int action, float x, float y) {
        android.view.MotionEvent event = android.view.MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    /** Drags the row that shows the text by its handle, the given number of rows down. */
    static void drag(RecyclerView list, String text, int handleId, int rows) {
        RecyclerView.ViewHolder holder = row(list, text);
        float x = holder.itemView.findViewById(handleId).getLeft() + 5, y = holder.itemView.getTop() + 10;
        int distance = holder.itemView.getHeight() * rows;
        touch(list, android.view.MotionEvent.ACTION_DOWN, x, y);
        holder.itemView.findViewById(handleId).performLongClick();
        for (int dy = 10; dy <= distance; dy += 10) {
            touch(list, android.view.MotionEvent.ACTION_MOVE, x, y + dy);
        }
        touch(list, android.view.MotionEvent.ACTION_UP, x, y + distance);
    }

    /** Swipes the row that shows the text across the list, to the right or to the left. */
    static void swipe(RecyclerView list, String text, boolean right) {
        float y = row(list, text).itemView.getTop() + 10;
        int width = list.getWidth();
        touch(list, android.view.MotionEvent.ACTION_DOWN, right ? 5 : width - 5, y);
        for (int step = 20; step < width; step += 20) {
            touch(list, android.view.MotionEvent.ACTION_MOVE, right ? step : width - step, y);
        }
        touch(list, android.view.MotionEvent.ACTION_UP, right ? width - 1 : 1, y);
    }

    /** Taps the item of the popup menu that the screen opened last. */
    static void popupItem(int id) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** The live products of the active list. */
    static ArrayList<Product> products() {
        ShoppingList list = new ShoppingListService(RuntimeEnvironment.getApplication()).getListActive();
        return new ProductService(RuntimeEnvironment.getApplication()).getByShoppingList(list.getId());
    }

    static Product product(String name) {
        for (Product product : products()) {
            if (name.equals(product.getName())) return product;
        }
        return null;
    }

    /**
     * Allows the camera when asked, answers the picture chooser (request 200) with a small real image,
     * then runs the crop screen's result (203) back the same way.
     */
    static void pickPicture(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        if (asked != null) {
            // The camera permission is asked first: the system screen opens and the user allows it.
            shadow.getNextStartedActivityForResult();
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
            idle();
        }
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        File file = new File(activity.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        com.canhub.cropper.CropImageActivity cropActivity = org.robolectric.Robolectric
                .buildActivity(com.canhub.cropper.CropImageActivity.class, crop.intent).create().get();
        ShadowActivity cropShadow = shadowOf(cropActivity);
        shadow.receiveResult(crop.intent, cropShadow.getResultCode(), cropShadow.getResultIntent());
        idle();
    }
}
