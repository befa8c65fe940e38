/*
 * Robolectric tests that drive the member card screens of MainActivity, opened from drawer index
 * 3, against a fresh database for each test. A MemberCardService made on the same application
 * seeds cards before a screen opens and reads back what the screens stored. The helpers card,
 * openList and openDetail build the usual path: seed, list, then detail. Each test then acts on
 * the fragments' view fields and CardSteps helpers, and compares the screen with the stored
 * records.
 */
package com.ixvoro.grocery.cards;

import static com.ixvoro.grocery.cards.CardSteps.decode;
import static com.ixvoro.grocery.cards.CardSteps.rows;
import static com.ixvoro.grocery.cards.CardSteps.shown;
import static com.ixvoro.grocery.cards.CardSteps.text;
import static com.ixvoro.grocery.cards.CardSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixvoro.grocery.AppTestSupport;
import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.activity.ScanBarcodeActivity;
import com.ixvoro.grocery.model.entity.MemberCard;
import com.ixvoro.grocery.service.MemberCardService;
import com.ixvoro.grocery.ui.fragment.cards.AddMemberCardFragment;
import com.ixvoro.grocery.ui.fragment.cards.EditMemberCardFragment;
import com.ixvoro.grocery.ui.fragment.cards.MemberCardDetailFragment;
import com.ixvoro.grocery.ui.fragment.cards.MemberCardFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The member card jobs (drawer item 3): list and sort, the free limit, add with a scanned code, detail, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class MemberCardJobsTest {
    /**
     * A 13-digit code that the tests scan, store and render as EAN_13, and that they expect to
     * decode back unchanged from every barcode image.
     */
    private static final String EAN = "4006381333931";
    /**
     * Made in setUp on the fresh database and separate from the screens, so assertions see what
     * was actually persisted rather than what a fragment holds.
     */
    private MemberCardService mCards;
    /**
     * Null until openList runs; editChangesNameAndCode replaces it after recreation, and screen()
     * always reads the current value.
     */
    private MainActivity mMain;

    /**
     * Resets the database and grants the camera permission before any test starts a screen, so the
     * scan and picture steps run with the permission already held.
     */
    @Before
    public void setUp() {
        Application app = AppTestSupport.freshDatabase();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        mCards = new MemberCardService(app);
    }

    /**
     * Stores the card before any screen opens, so the list and detail load it from the database;
     * the fixed owner names give the detail screen its "Ann Lee" line.
     */
    private MemberCard card(String name, String code, String format) {
        MemberCard card = new MemberCard();
        card.setName(name);
        card.setCode(code);
        card.setFormatBarcode(format);
        card.setOwnerFirstName("Ann");
        card.setOwnerLastName("Lee");
        mCards.createCard(card);
        return card;
    }

    /**
     * Starts a new MainActivity each time and casts whatever drawer index 3 shows, so the cast
     * fails if another screen opens there.
     */
    private MemberCardFragment openList() {
        mMain = AppTestSupport.startMain();
        return (MemberCardFragment) AppTestSupport.openDrawerItem(mMain, 3);
    }

    /**
     * Clicks the first row, which under the default name order is the first card by name, and
     * returns the screen that click opens.
     */
    private MemberCardDetailFragment openDetail() {
        MemberCardFragment list = openList();
        rows(list.mRecyclerView, R.id.text_name);
        list.mRecyclerView.getChildAt(0).findViewById(R.id.layout_item).performClick();
        return (MemberCardDetailFragment) AppTestSupport.screen(mMain);
    }

    private Fragment screen() {
        return AppTestSupport.screen(mMain);
    }

    /**
     * The default order ignores case: "alpha" comes before "Beta" even though 'B' sorts before 'a'
     * by plain character code. The A-to-Z icon switches to descending and shows the Z-to-A icon,
     * which switches back again.
     */
    @Test
    public void listSortsByNameBothWays() {
        card("Beta", "111", "CODE_128");
        card("alpha", "222", "CODE_128");
        MemberCardFragment list = openList();
        assertEquals(Arrays.asList("alpha", "Beta"), rows(list.mRecyclerView, R.id.text_name));
        list.mImageSortAToZ.performClick();
        assertEquals(Arrays.asList("Beta", "alpha"), rows(list.mRecyclerView, R.id.text_name));
        assertTrue(list.mImageSortZToA.isShown());
        list.mImageSortZToA.performClick();
        assertEquals(Arrays.asList("alpha", "Beta"), rows(list.mRecyclerView, R.id.text_name));
    }

    /**
     * With two cards already stored, the add button shows the upgrade prompt instead of opening
     * the add screen. Its positive button starts an ACTION_VIEW intent, and the card count stays
     * at 2.
     */
    @Test
    public void aThirdCardAsksForTheUpgradeInstead() {
        card("One", "1", "CODE_128");
        card("Two", "2", "CODE_128");
        MemberCardFragment list = openList();
        list.mImageAddNewCard.performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mMain.getString(R.string.msg_upgrade_pro_create_card_warning), shadowOf(prompt).getMessage().toString());
        assertTrue(screen() instanceof MemberCardFragment);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        Intent store = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(2, mCards.getAllCards().size());
    }

    @Test
    public void addCardWithScannedCodeAndFrontPicture() throws Exception {
        openList().mImageAddNewCard.performClick();
        AddMemberCardFragment add = (AddMemberCardFragment) screen();
        View root = add.requireView();
        type(root, R.id.edit_card_name, "Gym");
        type(root, R.id.edit_first_name, "Ann");
        type(root, R.id.edit_last_name, "Lee");
        type(root, R.id.edit_card_note, "locker 12");
        add.mImageScanBarcode.performClick();
        CardSteps.runStarted(mMain, CardSteps.barcodePicture(EAN, BarcodeFormat.EAN_13));
        assertEquals(EAN, text(root, R.id.edit_card_code));
        add.mLayoutNoPictureFront.performClick();
        CardSteps.pickPicture(mMain, CardSteps.photo(Color.RED));
        assertTrue(add.mImagePictureFront.isShown());
        assertFalse(add.mImageNoPictureFront.isShown());
        add.mImageSave.performClick();
        CardSteps.waitFor(() -> screen() instanceof MemberCardFragment);

        List<MemberCard> cards = mCards.getAllCards();
        assertEquals(1, cards.size());
        MemberCard saved = cards.get(0);
        assertEquals(Arrays.asList("Gym", EAN, "EAN_13", "Ann", "Lee", "locker 12"), Arrays.asList(saved.getName(),
                saved.getCode(), saved.getFormatBarcode(), saved.getOwnerFirstName(), saved.getOwnerLastName(), saved.getNote()));
        assertNotNull(saved.getPictureFont());
        assertNull(saved.getPictureBack());
        assertEquals(Arrays.asList("Gym"), rows(((MemberCardFragment) screen()).mRecyclerView, R.id.text_name));
    }

    @Test
    public void aPictureWithoutBarcodeIsRetakenAndBackCancelsTheScan() throws Exception {
        openList().mImageAddNewCard.performClick();
        AddMemberCardFragment add = (AddMemberCardFragment) screen();
        add.mImageScanBarcode.performClick();
        ShadowActivity.IntentForResult started = shadowOf(mMain).getNextStartedActivityForResult();
        ScanBarcodeActivity scanner = Robolectric.buildActivity(ScanBarcodeActivity.class, started.intent).setup().get();
        // The scanner is built from the intent the add screen started, so it gets the same extras
        // the app sent.
        CardSteps.answer(scanner, Activity.RESULT_OK, new Intent().setData(CardSteps.photo(Color.WHITE)));
        assertEquals(mMain.getString(R.string.msg_barcode_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
        CardSteps.answer(scanner, Activity.RESULT_CANCELED, null);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        shadowOf(mMain).receiveResult(started.intent, Activity.RESULT_CANCELED, shadowOf(scanner).getResultIntent());
        assertEquals("", text(add.requireView(), R.id.edit_card_code));
    }

    @Test
    public void detailShowsTheBarcodeInTheChosenFormatAndThePictures() throws Exception {
        card("Gym", EAN, "EAN_13");
        MemberCardDetailFragment detail = openDetail();
        View root = detail.requireView();
        assertEquals("Gym", text(root, R.id.text_card_name));
        assertEquals("Ann Lee", text(root, R.id.text_firstname_lastname));
        assertFalse(shown(root, R.id.layout_note));
        Result bars = decode(detail.mImageBarcode);
        assertEquals(EAN, bars.getText());
        assertEquals(BarcodeFormat.EAN_13, bars.getBarcodeFormat());

        CardSteps.select(detail.mSpinnerBarcodeFormat, "QR_CODE");
        CardSteps.waitFor(() -> detail.mImageBarcodeQR.isShown());
        assertEquals(BarcodeFormat.QR_CODE, decode(detail.mImageBarcodeQR).getBarcodeFormat());
        assertEquals(EAN, decode(detail.mImageBarcodeQR).getText());
        assertEquals("QR_CODE", mCards.getAllCards().get(0).getFormatBarcode());

        root.findViewById(R.id.image_zoom_barcode).performClick();
        AlertDialog zoom = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(EAN, decode(zoom.findViewById(R.id.image_barcode_QR)).getText());
        zoom.dismiss();

        detail.mImageNoPictureBack.performClick();
        CardSteps.pickPicture(mMain, CardSteps.photo(Color.BLUE));
        assertTrue(detail.mImagePictureBack.isShown());
        assertNotNull(mCards.getAllCards().get(0).getPictureBack());
        detail.mImagePictureBack.performClick();
        ImageView preview = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.imageView);
        assertNotNull(((BitmapDrawable) preview.getDrawable()).getBitmap());
    }

    @Test
    public void editChangesNameAndCode() throws Exception {
        card("Gym", EAN, "EAN_13");
        MemberCardDetailFragment detail = openDetail();
        CardSteps.menu(detail.mImageMenu, R.id.action_edit);
        // The edit screen comes back with its card when the system recreates it.
        mMain = AppTestSupport.recreateMain();
        EditMemberCardFragment edit = (EditMemberCardFragment) screen();
        View root = edit.requireView();
        assertEquals(EAN, text(root, R.id.edit_card_code));
        type(root, R.id.edit_card_name, "Pool");
        type(root, R.id.edit_card_code, "5901234123457");
        edit.mImageSave.performClick();
        CardSteps.waitFor(() -> screen() instanceof MemberCardDetailFragment);

        MemberCardDetailFragment shown = (MemberCardDetailFragment) screen();
        assertEquals("Pool", text(shown.requireView(), R.id.text_card_name));
        assertEquals("5901234123457", decode(shown.mImageBarcode).getText());
        MemberCard saved = mCards.getAllCards().get(0);
        assertEquals("Pool", saved.getName());
        assertEquals("5901234123457", saved.getCode());
    }

    @Test
    public void deleteAsksAndRemovesTheCard() {
        card("Gym", EAN, "EAN_13");
        MemberCardDetailFragment detail = openDetail();
        String id = detail.mMemberCard.getId();
        CardSteps.menu(detail.mImageMenu, R.id.action_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        MemberCardFragment list = (MemberCardFragment) screen();
        assertTrue(rows(list.mRecyclerView, R.id.text_name).isEmpty());
        assertTrue(mCards.getRecordDirty().get(0).isDeleted());
        assertEquals(id, mCards.getRecordDirty().get(0).getId());
        assertTrue(mCards.getAllCards().isEmpty());
        assertEquals("Back has no screen of the deleted card to return to",
                0, mMain.getSupportFragmentManager().getBackStackEntryCount());
    }
}
