/*
 * Drives the coupon screens through MainActivity as a user would: the list with its marks and sort
 * choice, the add form filled field by field, the detail screen with barcode and picture, editing
 * with a scanned barcode, and deletion. setUp gives each test a fresh database, camera permission,
 * a CouponService and one "Food" category. The coupon helper seeds rows through the service before
 * a screen opens. Assertions then read both the views and the stored Coupon. CardSteps supplies
 * generated pictures, runs the activities that screens start for a result, and decodes the
 * barcodes shown with ZXing. Saves on a worker thread are awaited with waitFor before the result
 * is checked.
 */
package com.ixvoro.grocery.cards;

import static com.ixvoro.grocery.cards.CardSteps.decode;
import static com.ixvoro.grocery.cards.CardSteps.rows;
import static com.ixvoro.grocery.cards.CardSteps.text;
import static com.ixvoro.grocery.cards.CardSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixvoro.grocery.AppTestSupport;
import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.Coupon;
import com.ixvoro.grocery.service.CategoryService;
import com.ixvoro.grocery.service.CouponService;
import com.ixvoro.grocery.ui.fragment.coupons.AddNewCouponFragment;
import com.ixvoro.grocery.ui.fragment.coupons.CouponDetailFragment;
import com.ixvoro.grocery.ui.fragment.coupons.CouponFragment;
import com.ixvoro.grocery.ui.fragment.coupons.EditCouponFragment;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.common.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** The coupon jobs (drawer item 4): list, sort and marks, add with every field, detail, edit with a scan, delete. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86400000L;
    private Application mApp;
    private CouponService mCoupons;
    private Category mFood;
    private MainActivity mMain;

    @Before
    public void setUp() {
        mApp = AppTestSupport.freshDatabase();
        // Granted before any screen opens, so a camera permission check in the scan path passes
        // without a prompt.
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        mCoupons = new CouponService(mApp);
        // The only named category; the list and detail tests expect "Food" as its name.
        mFood = new CategoryService(mApp).createCategory("Food");
    }

    /**
     * Saves a coupon with amount 15, the default unit and barcode ABC-123. The expiry is relative
     * to now: -2 gives two days ago, which the list marks as expired. The delete test reads the
     * returned object's id, so createNewCoupon must fill it in.
     */
    private Coupon coupon(String name, Category category, long expiresInDays, boolean needPaper) {
        Coupon coupon = new Coupon();
        coupon.setName(name);
        coupon.setCategory(category);
        coupon.setCouponExpired(new Date(System.currentTimeMillis() + expiresInDays * DAY));
        coupon.setNeedPaper(needPaper);
        coupon.setCouponAmount(15);
        coupon.setCouponUnit(AppUtils.DEFAULT_COUPON_UNIT);
        coupon.setBarcode("ABC-123");
        mCoupons.createNewCoupon(coupon);
        return coupon;
    }

    private CouponFragment openList() {
        mMain = AppTestSupport.startMain();
        // Position 4 is the coupons entry in the drawer order.
        return (CouponFragment) AppTestSupport.openDrawerItem(mMain, 4);
    }

    private CouponDetailFragment openDetail() {
        CouponFragment list = openList();
        // rows is called for its side effect: it measures and lays out the RecyclerView so that
        // child 0 exists to be tapped; its result is ignored.
        rows(list.mRecyclerView, R.id.text_name);
        list.mRecyclerView.getChildAt(0).findViewById(R.id.layout_item).performClick();
        return (CouponDetailFragment) screen();
    }

    private Fragment screen() {
        return AppTestSupport.screen(mMain);
    }

    /** Picks a day in the date picker that a tap on field opened. */
    private static Date pickDate(View field, int year, int month, int day) {
        field.performClick();
        // The most recent dialog is taken to be the picker that this tap opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // Calendar months start at 0, and the returned Date is local midnight of the chosen day,
        // matching what the form stores.
        return new GregorianCalendar(year, month, day).getTime();
    }

    @Test
    public void listMarksExpiredAndPaperCouponsAndSortsByCategory() {
        coupon("Milk", mFood, -2, false);
        coupon("Bread", new Category(), 10, true);
        coupon("Apple", mFood, 5, false);
        CouponFragment list = openList();
        // Expected order: the unnamed-category coupon due in 10 days, then Apple due in 5, then
        // Milk, which expired two days ago.
        assertEquals(Arrays.asList("Bread", "Apple", "Milk"), rows(list.mRecyclerView, R.id.text_name));
        TextView milk = list.mRecyclerView.getChildAt(2).findViewById(R.id.text_name);
        // The expired row is drawn in light gray, and its note gains the expired label.
        assertEquals(mApp.getColor(R.color.colorLightGray), milk.getCurrentTextColor());
        assertTrue(text(list.mRecyclerView.getChildAt(2), R.id.text_note).contains(mApp.getString(R.string.abc_expired)));
        assertFalse(list.mRecyclerView.getChildAt(1).findViewById(R.id.image_need_paper).isShown());
        // Bread needs paper: Apple's paper icon is hidden, while Bread's is shown and shows a
        // toast when tapped.
        list.mRecyclerView.getChildAt(0).findViewById(R.id.image_need_paper).performClick();
        assertEquals(mApp.getString(R.string.coupon_lbl_need_papper), ShadowToast.getTextOfLatestToast());

        list.mImageSort.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        list = (CouponFragment) screen();
        assertEquals("sort_by_category", new PrefManager(mApp).getString("coupon_sort_by", ""));
        // Under category sort, Bread has no header row. Food gets a header, followed by its two
        // coupons.
        assertEquals(Arrays.asList("Bread", "Food", "Apple", "Milk"), rows(list.mRecyclerView, R.id.text_name, R.id.text_header));
    }

    @Test
    public void addCouponWithEveryField() throws Exception {
        // Back within the 350 ms before the add screen opens leaves it closed.
        openList().mImageAddNewCoupon.performClick();
        // Popping the back stack immediately after the tap cancels the delayed opening.
        mMain.getSupportFragmentManager().popBackStackImmediate();
        assertFalse(screen() instanceof AddNewCouponFragment);
        ((CouponFragment) AppTestSupport.openDrawerItem(mMain, 4)).mImageAddNewCoupon.performClick();
        AddNewCouponFragment add = (AddNewCouponFragment) screen();
        View root = add.requireView();
        type(root, R.id.text_coupon_name, "Coffee");
        type(root, R.id.text_amount, "10");
        // Index 1 of the unit spinner is the currency symbol, as the saved-unit check at the end
        // of this test expects.
        add.mSpinnerCouponUnit.setSelection(1);
        type(root, R.id.text_note, "one per visit");
        type(root, R.id.text_barcode, "ABC-123");
        type(root, R.id.text_min_purchase, "20");
        type(root, R.id.text_max_value, "5");
        add.mAddNewCategory.performClick();
        androidx.appcompat.app.AlertDialog create = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.dialog_create_content)).setText("Drinks");
        // Creating the category in the dialog also selects it in the spinner.
        create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals("Drinks", add.mSpinnerCategory.getSelectedItem());
        add.mSwitchNeedPaper.setChecked(true);
        Date from = pickDate(add.mTextValid, 2030, Calendar.JANUARY, 15);
        Date until = pickDate(add.mTextExpired, 2030, Calendar.FEBRUARY, 20);
        // The expiry field shows the picked day in the system date format.
        assertEquals(AppUtils.formatDateSystem(until), add.mTextExpired.getText().toString());
        add.mRoundedImageView.performClick();
        // Answers the image chooser with a green photo and runs the activity started next, so the
        // form shows a picture.
        CardSteps.pickPicture(mMain, CardSteps.photo(Color.GREEN));
        assertTrue(add.mImageCoupon.isShown());
        add.mImageSave.performClick();
        // The save finishes on a worker thread, so the test polls until the list screen is back.
        CardSteps.waitFor(() -> screen() instanceof CouponFragment);

        assertEquals(Arrays.asList("Coffee"), rows(((CouponFragment) screen()).mRecyclerView, R.id.text_name));
        Coupon saved = mCoupons.getCouponForList().get(0);
        // The amount "10" is stored as the double 10.0. The category name is read back through
        // CategoryService by the saved category's id.
        assertEquals(Arrays.asList("Coffee", 10.0, AppUtils.getCurrencySymbol(mApp), "one per visit", 20.0, 5.0, "Drinks", true, from, until),
                Arrays.asList(saved.getName(), saved.getCouponAmount(), saved.getCouponUnit(), saved.getNote(), saved.getMinPurchase(),
                        saved.getMaxValue(), new CategoryService(mApp).getCategoryByID(saved.getCategory().getId()).getName(),
                        saved.isNeedPaper(), saved.getVaildFrom(), saved.getCouponExpired()));
        // A barcode typed by hand is stored with QR_CODE as its format.
        assertEquals(Arrays.asList("ABC-123", "QR_CODE"), Arrays.asList(saved.getBarcode(), saved.getFormatBarcode()));
        assertNotNull(saved.getImageBarcode());
        assertNotNull(saved.getImage());
    }

    @Test
    public void detailShowsFieldsBarcodeInTheChosenFormatAndPicture() throws Exception {
        coupon("Coffee", mFood, 10, true);
        CouponDetailFragment detail = openDetail();
        View root = detail.requireView();
        assertEquals("Name: Coffee", text(root, R.id.text_name_coupon));
        // The default unit is displayed as "%" after the formatted amount.
        assertEquals("Amount: " + AppUtils.doubleToStringFormat(15) + "%", text(root, R.id.text_amount));
        assertEquals("Category: Food", text(root, R.id.text_category));
        assertTrue(detail.mTextNeedPaper.isShown());
        assertEquals("ABC-123", text(root, R.id.text_barcode));
        // Decoding the drawn image checks the code the picture actually holds, not only the field
        // text.
        Result qr = decode(detail.mImageBarcodeQR);
        assertEquals(Arrays.asList("ABC-123", BarcodeFormat.QR_CODE), Arrays.asList(qr.getText(), qr.getBarcodeFormat()));

        // Choosing CODE_128 draws the bars off the UI thread, hence the wait; the choice is also
        // saved on the coupon.
        CardSteps.select(detail.mSpinnerBarcodeFormat, "CODE_128");
        CardSteps.waitFor(() -> detail.mImageBarcodePicture.isShown());
        Result bars = decode(detail.mImageBarcodePicture);
        assertEquals(Arrays.asList("ABC-123", BarcodeFormat.CODE_128), Arrays.asList(bars.getText(), bars.getBarcodeFormat()));
        assertEquals("CODE_128", mCoupons.getCouponForList().get(0).getFormatBarcode());
        root.findViewById(R.id.image_zoom_barcode).performClick();
        // The zoom dialog shows the same code, decodable from its own image view.
        assertEquals("ABC-123", decode(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.image_barcode)).getText());

        detail.mImagePickPicture.performClick();
        // Picking a picture on the detail screen stores it on the coupon right away, with no
        // separate save step.
        CardSteps.pickPicture(mMain, CardSteps.photo(Color.YELLOW));
        assertTrue(detail.mImageCouponPicture.isShown());
        assertNotNull(mCoupons.getCouponForList().get(0).getImage());
        detail.mImageCouponPicture.performClick();
        assertNotNull(((ImageView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void editRenamesScansAndClearsTheExpiry() throws Exception {
        coupon("Coffee", mFood, 10, false);
        CardSteps.menu(openDetail().mImageMenu, R.id.action_edit);
        EditCouponFragment edit = (EditCouponFragment) screen();
        View root = edit.requireView();
        assertEquals("ABC-123", text(root, R.id.text_barcode));
        type(root, R.id.text_coupon_name, "Tea");
        edit.mImageScanBarcode.performClick();
        // Runs the scanner activity, answers its picker with a generated EAN-13 picture, and
        // passes its result back; the decoded text replaces the barcode field.
        CardSteps.runStarted(mMain, CardSteps.barcodePicture("5901234123457", BarcodeFormat.EAN_13));
        assertEquals("5901234123457", text(root, R.id.text_barcode));
        // Clearing the expiry empties the field. It is then saved as time 0, which the detail
        // screen hides.
        edit.mImageDeleteExpired.performClick();
        assertEquals("", edit.mTextExpired.getText().toString());
        edit.mImageSave.performClick();
        // The edit returns to the detail screen once the worker-thread save completes.
        CardSteps.waitFor(() -> screen() instanceof CouponDetailFragment);

        CouponDetailFragment detail = (CouponDetailFragment) screen();
        assertEquals("Name: Tea", text(detail.requireView(), R.id.text_name_coupon));
        assertFalse(detail.mTextExpired.isShown());
        Result bars = decode(detail.mImageBarcodePicture);
        // The scanned format, EAN_13, is kept, so the detail screen redraws the bars in it.
        assertEquals(Arrays.asList("5901234123457", BarcodeFormat.EAN_13), Arrays.asList(bars.getText(), bars.getBarcodeFormat()));
        Coupon saved = mCoupons.getCouponForList().get(0);
        assertEquals(Arrays.asList("Tea", "5901234123457", "EAN_13", 0L),
                Arrays.asList(saved.getName(), saved.getBarcode(), saved.getFormatBarcode(), saved.getCouponExpired().getTime()));
    }

    @Test
    public void deleteAsksAndRemovesTheCoupon() {
        String id = coupon("Coffee", mFood, 10, false).getId();
        CardSteps.menu(openDetail().mImageMenu, R.id.action_delete);
        // Deletion waits for the confirm button before removing anything.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        CouponFragment list = (CouponFragment) screen();
        assertTrue(rows(list.mRecyclerView, R.id.text_name).isEmpty());
        assertTrue(list.mTextEmptyList.isShown());
        // The coupon stays stored as a dirty record flagged as deleted, while the list shows it no
        // more and shows its empty text.
        List<Coupon> dirty = mCoupons.getRecordDirty();
        assertEquals(Arrays.asList(id, true), Arrays.asList(dirty.get(0).getId(), dirty.get(0).isDeleted()));
    }
}
