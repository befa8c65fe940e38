/*
 * Checks the app's resources against the code that reads them, inside an AppCompatActivity that
 * setUp rebuilds in the app theme before each test. The first test walks every file in the layout
 * source folder. It turns each file name into a view-binding class name and inflates and binds
 * through that class by reflection; a layout with no such class falls back to plain inflation. It
 * then compares the count of bound layouts with a fixed total. The second test checks the drawer's
 * titles, the header, and menu items at the positions the screens use, reading each menu through a
 * throwaway PopupMenu.
 */
package com.ixvoro.grocery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

/** The layouts match the binding classes that describe them, and the menus hold the items the screens read by position. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * Rebuilt by setUp for each test; supplies the themed context and inflater that every
     * inflation here uses.
     */
    private AppCompatActivity mActivity;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup() creates it, so the views inflated later
        // resolve their attributes against the app theme.
        controller.get().setTheme(R.style.AppTheme);
        mActivity = controller.setup().get();
    }

    /** Every layout inflates in the app theme; one with a binding class also binds, so a missing or retyped view fails. */
    @Test
    public void everyLayoutInflatesAndBinds() throws Exception {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Gives inflation its layout params only; with attachToRoot false, no view is ever added
        // to it.
        ViewGroup parent = new FrameLayout(mActivity);
        int bound = 0;
        // The path is relative to the working directory, so the test must run from the module
        // root; if the folder is missing, listFiles gives null and requireNonNull fails at once.
        for (File file : Objects.requireNonNull(new File("src/main/res/layout").listFiles())) {
            // Example: fragment_manage_list.xml becomes fragment_manage_list, then
            // FragmentManageList, then com.ixvoro.grocery.databinding.FragmentManageListBinding.
            String name = file.getName().replace(".xml", "");
            StringBuilder binding = new StringBuilder("com.ixvoro.grocery.databinding.");
            for (String part : name.split("_")) {
                binding.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
            try {
                // Throws ClassNotFoundException when the layout has no binding class, which sends
                // it to the plain-inflation branch below.
                Class<?> type = Class.forName(binding.append("Binding").toString());
                // The generated inflate is static, so it is invoked with a null receiver.
                Object inflated = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                        .invoke(null, inflater, parent, false);
                View root = (View) type.getMethod("getRoot").invoke(inflated);
                // bind looks up each described view on the root again, so a view that is missing
                // or of another type fails here even though inflate succeeded.
                assertNotNull(name, type.getMethod("bind", View.class).invoke(null, root));
                bound++;
            } catch (ClassNotFoundException noBinding) {
                // Finds the layout id through the R.layout field named after the file; a file with
                // no such field ends the test with NoSuchFieldException.
                assertNotNull(name, inflater.inflate(R.layout.class.getField(name).getInt(null), parent, false));
            } catch (InvocationTargetException e) {
                // Reflection wraps the real failure, so the cause is unwrapped and prefixed with
                // the layout name.
                throw new AssertionError(name + ": " + e.getCause(), e.getCause());
            }
        }
        // Adding or removing a layout that has a binding class changes this count.
        assertEquals(70, bound);
    }

    /** The drawer lists the screens in the order the screens check them, and each screen's menu has its items where the code looks. */
    @Test
    public void drawerAndScreenMenusHoldTheirItemsByPosition() {
        mActivity.setContentView(R.layout.activity_main);
        DrawerLayout drawer = mActivity.findViewById(R.id.drawer_layout);
        NavigationView nav = mActivity.findViewById(R.id.nav_view);
        assertNotNull(drawer.findViewById(R.id.container));
        Menu drawerMenu = nav.getMenu();
        // The order is the drawer's order, because screens pick a destination by item position;
        // MainActivityTest relies on the same indices.
        int[] titles = {R.string.drawer_shopping_list, R.string.drawer_pantry, R.string.drawer_recipe_book,
                R.string.drawer_member_cards, R.string.drawer_coupons, R.string.drawer_settings, R.string.drawer_help};
        assertEquals(titles.length, drawerMenu.size());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(mActivity.getString(titles[i]), drawerMenu.getItem(i).getTitle().toString());
        }
        assertNotNull(nav.getHeaderView(0).findViewById(R.id.text_sign_in));

        // Each inflate call builds a new menu, so the size check and the position check below read
        // separate copies.
        assertEquals(10, inflate(R.menu.shopping_edit).size());
        // The edit screen looks for the move/copy action at index 4 of a 10-item menu.
        assertEquals(R.id.action_move_copy_items, inflate(R.menu.shopping_edit).getItem(4).getItemId());
        assertEquals(R.id.action_view_src, inflate(R.menu.recipe_book_detail).getItem(1).getItemId());
        assertTrue(inflate(R.menu.shopping_mode).size() >= 1);
        for (int menu : new int[]{R.menu.shopping_edit_multi_select_item, R.menu.list_items_cart,
                R.menu.share_select_product, R.menu.membercard_detail, R.menu.coupon_detail, R.menu.menu_webview_help}) {
            assertTrue(inflate(menu).size() > 0);
        }

        // Toolbar menus set in layout XML.
        View manageList = mActivity.getLayoutInflater().inflate(R.layout.fragment_manage_list, null);
        Menu manage = ((androidx.appcompat.widget.Toolbar) manageList.findViewById(R.id.toolbar)).getMenu();
        // These toolbar checks read positions 0 and 1, the indices the screens use.
        assertEquals(R.id.action_add_list, manage.getItem(0).getItemId());
        View reAdd = mActivity.getLayoutInflater().inflate(R.layout.fragment_re_add_items, null);
        Menu reAddMenu = ((androidx.appcompat.widget.Toolbar) reAdd.findViewById(R.id.toolbar)).getMenu();
        assertEquals(R.id.action_sorting, reAddMenu.getItem(0).getItemId());
        assertEquals(R.id.action_search, reAddMenu.getItem(1).getItemId());
    }

    /**
     * PopupMenu gives a working Menu that the inflater can fill without an activity options menu;
     * its anchor view is never attached or shown.
     */
    private Menu inflate(int menuRes) {
        PopupMenu popup = new PopupMenu(mActivity, new View(mActivity));
        popup.getMenuInflater().inflate(menuRes, popup.getMenu());
        return popup.getMenu();
    }
}
