/*
 * Drives the edit screen's overflow menu and the screens it leads to: sorting, colour, rename,
 * removing all items, deleting a list, managing lists, sending and switching modes. setUp starts
 * MainActivity on a fresh database and keeps a ShoppingListService, so each check can read the
 * stored list state and not just the views. enterText and positive act on the most recent
 * AlertDialog, so a test must open exactly the dialog it means to answer before calling them.
 */
package com.ixvoro.grocery.shopping;

import static com.ixvoro.grocery.AppTestSupport.*;
import static com.ixvoro.grocery.shopping.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.ui.fragment.share.SendListFragment;
import com.ixvoro.grocery.ui.fragment.shoppings.ManageListFragment;
import com.ixvoro.grocery.ui.fragment.shoppings.ShoppingEditFragment;
import com.ixvoro.grocery.ui.fragment.shoppings.ShoppingModeFragment;
import com.ixvoro.grocery.utils.ColorUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The list itself: its menu (sort, colour, rename, remove all, send, delete), managing lists, modes. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {
    MainActivity activity;
    ShoppingEditFragment edit;
    ShoppingListService lists;

    @Before
    public void setUp() {
        freshDatabase();
        activity = startMain();
        edit = (ShoppingEditFragment) screen(activity);
        lists = new ShoppingListService(activity);
    }

    /**
     * idle after the click lets the dialog's work reach the database and views before asserting.
     */
    private static void positive(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Types into the create-content field of the latest AlertDialog, which serves any dialog built
     * on that layout, such as rename and add list.
     */
    private static void enterText(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_create_content)).setText(text);
        positive(dialog);
    }

    @Test
    public void sortColourRenameAndRemoveAll() {
        typeItems(edit, "Zucchini", "Apples");
        menu(edit, R.id.action_sorting);
        // Sort choice 2 stores sort_by_abc, which puts Apples before Zucchini even though Apples
        // was typed last.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        assertEquals("sort_by_abc", lists.getListActive().getSortBy());
        RecyclerView recyclerView = edit.requireView().findViewById(R.id.recycler_view);
        assertTrue(row(recyclerView, "Apples").getAdapterPosition() < row(recyclerView, "Zucchini").getAdapterPosition());

        menu(edit, R.id.action_change_color);
        // The colour dialog's view holds swatches in ColorUtils.COLORS order, so child 3 maps to
        // COLORS[3].
        ViewGroup swatches = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        swatches.getChildAt(3).performClick();
        idle();
        assertEquals(ColorUtils.COLORS[3], lists.getListActive().getColor());

        menu(edit, R.id.action_rename_list);
        enterText("Weekend");
        assertEquals("Weekend", lists.getListActive().getName());
        assertEquals("Weekend", ((TextView) edit.requireView().findViewById(R.id.txt_list_name)).getText().toString());

        // Removing all items empties the list and makes img_decor visible.
        menu(edit, R.id.action_remove_all_items);
        positive(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, products().size());
        assertEquals(View.VISIBLE, edit.requireView().findViewById(R.id.img_decor).getVisibility());
    }

    @Test
    public void renameToAnEmptyNameKeepsTheName() {
        String name = lists.getListActive().getName();
        menu(edit, R.id.action_rename_list);
        // Blank text is refused: the duplicate-name toast shows, and the name is unchanged both in
        // storage and on screen.
        enterText("   ");
        assertEquals(activity.getString(R.string.toast_duplicate_name), ShadowToast.getTextOfLatestToast());
        assertEquals(name, lists.getListActive().getName());
        assertEquals(name, ((TextView) edit.requireView().findViewById(R.id.txt_list_name)).getText().toString());
    }

    @Test
    public void manageListsWithinTheFreeLimitThenDeleteOne() {
        String first = lists.getListActive().getName();
        edit.requireView().findViewById(R.id.txt_list_name).performClick();
        ManageListFragment manage = (ManageListFragment) screen(activity);
        Toolbar toolbar = manage.requireView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_add_list, 0);
        enterText("Party");
        // The list from startMain plus Party makes two.
        assertEquals(2, lists.countList());
        // Past the free limit of two lists the upgrade prompt shows and nothing is made.
        toolbar.getMenu().performIdentifierAction(R.id.action_add_list, 0);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg_upgrade_pro_create_list_warning), shadowOf(prompt).getMessage().toString());
        // Dismissing the prompt with the negative button leaves the count at two.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(2, lists.countList());

        RecyclerView rows = manage.requireView().findViewById(R.id.recycler_view);
        // Tapping a list row opens it in the edit screen and makes it the active list.
        row(rows, "Party").itemView.performClick();
        edit = (ShoppingEditFragment) screen(activity);
        assertEquals("Party", edit.mList.getName());
        assertEquals("Party", lists.getListActive().getName());
        menu(edit, R.id.action_rename_list);
        // Renaming to the first list's name is refused with the duplicate-name toast.
        enterText(first);
        assertEquals(activity.getString(R.string.toast_duplicate_name), ShadowToast.getTextOfLatestToast());
        assertEquals("Party", lists.getListActive().getName());

        // Deleting the active list returns the edit screen to the one remaining list.
        menu(edit, R.id.action_delete_list);
        positive(ShadowAlertDialog.getLatestAlertDialog());
        edit = (ShoppingEditFragment) screen(activity);
        assertEquals(1, lists.countList());
        assertEquals(first, edit.mList.getName());
    }

    @Test
    public void sendTheList() {
        // An empty list only toasts; once it has items, the same menu entry opens
        // SendListFragment.
        menu(edit, R.id.action_send_list);
        assertEquals(activity.getString(R.string.abc_msg_list_empty), ShadowToast.getTextOfLatestToast());
        typeItems(edit, "Coffee", "Sugar");
        menu(edit, R.id.action_send_list);
        SendListFragment send = (SendListFragment) screen(activity);
        send.requireView().findViewById(R.id.btn_send).performClick();
        // The started intent is a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT, and
        // its text must contain both item names.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Coffee") && text.contains("Sugar"));
    }

    @Test
    public void switchModes() {
        typeItems(edit, "Rice");
        // Each press of img_change_mode swaps between the edit and shopping-mode screens.
        edit.requireView().findViewById(R.id.img_change_mode).performClick();
        ShoppingModeFragment mode = (ShoppingModeFragment) screen(activity);
        assertNotNull(row(mode.requireView().findViewById(R.id.recycler_view), "Rice"));
        mode.requireView().findViewById(R.id.img_change_mode).performClick();
        assertTrue(screen(activity) instanceof ShoppingEditFragment);
    }
}
