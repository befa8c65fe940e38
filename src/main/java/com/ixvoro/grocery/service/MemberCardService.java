/*
 * Stores member cards through MemberCardDao, with dirty-flag and timestamp handling in create and
 * update that matches the history service. The list is sorted by name in the order set by a
 * preference. Creating or editing a card's code renders barcode image bytes with BarcodeUtils,
 * defaulting the format to CODE_128.
 */
package com.ixvoro.grocery.service;

import android.content.Context;
import android.util.Log;

import com.ixvoro.grocery.model.dao.MemberCardDao;
import com.ixvoro.grocery.model.entity.MemberCard;
import com.ixvoro.grocery.utils.BarcodeUtils;
import com.ixvoro.grocery.utils.common.PrefManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class MemberCardService extends GenericService {
    public final String TAG = getClass().getSimpleName();
    public MemberCardDao mMemberCardDao;
    public MemberCardService(Context context) {
        super(context);
        this.mMemberCardDao = new MemberCardDao(context);
    }

    /**
     * With no extra argument the card is marked dirty and time-stamped. Any boolean argument skips
     * that.
     */
    public void create(MemberCard card, boolean... args) {
        if (args.length == 0) {
            card.setDirty(true);
            card.setUpdated(new Date().getTime());
        }
        mMemberCardDao.create(card);
    }

    public void update(MemberCard card, boolean... args) {
        if (args.length == 0) {
            card.setDirty(true);
            card.setUpdated(new Date().getTime());
        }
        mMemberCardDao.update(card);
    }

    public void delete(MemberCard card) {
        mMemberCardDao.delete(card);
    }

    public void markDeleted(MemberCard card){
        card.setDeleted(true);
        update(card);
    }

    public int countById(String cardId) {
        return mMemberCardDao.countByID(cardId);
    }

    /**
     * The preference defaults to "sort_a_to_z" for ascending order, and any other value sorts by
     * name in descending order.
     */
    public ArrayList<MemberCard> getAllCards() {
        String condition;
        PrefManager prefManager = new PrefManager(mContext);
        String sortOption = prefManager.getString("member_card_sort_by", "sort_a_to_z");
        if (sortOption.equals("sort_a_to_z"))
            condition = "asc";
        else condition = "desc";
        String sqlQuerySelect = "Select * from member_card where is_deleted = 0 order by name COLLATE UNICODE " + condition;
        ArrayList<MemberCard> listItem = mMemberCardDao.findByQuery(sqlQuerySelect);
        return listItem;
    }

    public MemberCard getCardById(String memberCardID) {
        return mMemberCardDao.findByID(memberCardID);
    }

    /**
     * Always assigns a fresh UUID and creation date, replacing any id already set. A barcode image
     * is generated only when the code is non-empty.
     */
    public void createCard(MemberCard memberCard) {
        memberCard.setCreated(new Date());
        memberCard.setId(UUID.randomUUID().toString());
        if (StringUtils.isNotEmpty(memberCard.getCode())) {
            if (StringUtils.isEmpty(memberCard.getFormatBarcode()))
                memberCard.setFormatBarcode("CODE_128");

            memberCard.setBarcode(BarcodeUtils.generateQRCode(memberCard.getCode(), memberCard.getFormatBarcode(), mContext));
        }

        create(memberCard);
    }

    /**
     * The barcode is regenerated only when the caller says the code or format changed. Otherwise
     * only the stored fields are updated.
     */
    public void updateMemberCard(MemberCard memberCard, boolean changeCodeOrFormat) {
        try {
            if(changeCodeOrFormat) {
                if (StringUtils.isEmpty(memberCard.getFormatBarcode()))
                    memberCard.setFormatBarcode("CODE_128");

                byte[] decodeBar = BarcodeUtils.generateQRCode(memberCard.getCode(), memberCard.getFormatBarcode(), mContext);
                // A null result is retried once with CODE_128, and whatever that second call
                // returns is stored.
                if (decodeBar == null) {
                    memberCard.setFormatBarcode("CODE_128");  // fall back to CODE_128 when the chosen format fails
                    decodeBar = BarcodeUtils.generateQRCode(memberCard.getCode(), memberCard.getFormatBarcode(), mContext);
                }

                memberCard.setBarcode(decodeBar);
            }
            update(memberCard);
        } catch (Exception e) {
            String warningStr = String.format("[%s]: %s", "updateMemberCard", e.getMessage());
            Log.e(TAG, warningStr, e);
        }
    }

    public ArrayList<MemberCard> getRecordDirty(){
        return mMemberCardDao.findRecordDirty();
    }
}
