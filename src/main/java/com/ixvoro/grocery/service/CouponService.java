/*
 * Stores and reads coupon records through CouponDao, and builds the texts and lists that show
 * them. Writes go through create and update. Unless a sync flag is passed, these mark the coupon
 * dirty and stamp it with the current time. markDeleted and the barcode helpers build on them.
 * Read methods choose a sort order from a stored preference. For category order, coupons are
 * grouped and a header entry is put before each group. getNoteForCoupon and isExpired both depend
 * on calculateExpiredDays and treat a zero time as an unset date.
 */
package com.ixvoro.grocery.service;

import android.content.Context;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.dao.CouponDao;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.Coupon;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.BarcodeUtils;
import com.ixvoro.grocery.utils.common.PrefManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class CouponService extends GenericService {

	public final String TAG = getClass().getSimpleName();
	public CouponDao mCouponDao;

	public CouponService(Context context) {
		super(context);
		this.mCouponDao = new CouponDao(context);
	}

	/**
	 * With an empty varargs call, the coupon is marked dirty and its updated field gets the
	 * current epoch millis. Passing any value, even false, leaves both fields as they are.
	 */
	public void create(Coupon coupon, boolean... isSync) {
		if (isSync.length == 0) {
			coupon.setDirty(true);
			coupon.setUpdated(new Date().getTime());
		}
		this.mCouponDao.create(coupon);
	}

	/**
	 * Uses the same varargs rule as create for the dirty flag and updated time.
	 */
	public void update(Coupon coupon, boolean... isSync) {
		if (isSync.length == 0) {
			coupon.setDirty(true);
			coupon.setUpdated(new Date().getTime());
		}
		this.mCouponDao.update(coupon);
	}

	public void delete(Coupon coupon) {
		this.mCouponDao.delete(coupon);
	}

	/**
	 * This is a soft delete. It goes through update with no sync flag, so the row also becomes
	 * dirty. The list queries keep only is_deleted = 0, so the coupon drops out of them.
	 */
	public void markDeleted(Coupon coupon) {
		coupon.setDeleted(true);
		this.update(coupon);
	}

	public int countById(String id) {
		return this.mCouponDao.countByID(id);
	}

	/**
	 * The "coupon_sort_by" preference defaults to expiry order. Category mode hands off to
	 * getAllCouponSortCategory. Any value other than the two known ones falls to name order.
	 */
	public ArrayList<Coupon> getCouponForList() {
		ArrayList<Coupon> mCouponList = new ArrayList<>();
		PrefManager prefManager = new PrefManager(mContext);
		String sort_by = prefManager.getString("coupon_sort_by", "sort_by_expired_date");
		if (StringUtils.equals(sort_by, "sort_by_category")) {
			mCouponList = getAllCouponSortCategory();
		} else {
			String mQuery = "SELECT * FROM coupon" +
					" WHERE is_deleted = 0";
			if (StringUtils.equals(sort_by, "sort_by_expired_date")) {
				// Latest expiry comes first, and ties are ordered by name.
				mQuery += " ORDER BY coupon_expired desc,name COLLATE UNICODE";
			} else
				mQuery += " ORDER BY name asc,coupon_expired desc";
			mCouponList = this.mCouponDao.findByQuery(mQuery);
		}

		for (int i = 0; i < mCouponList.size(); i++) {
			Coupon item = mCouponList.get(i);
		}
		return mCouponList;
	}

	/**
	 * The result mixes real coupons with header entries. A header is a new Coupon that holds only
	 * a Category, and it goes before a run of coupons that share a category id.
	 */
	public final ArrayList<Coupon> getAllCouponSortCategory() {
		CategoryService mCategoryService = new CategoryService(mContext);
		ArrayList<Coupon> mCouponList = new ArrayList<>();
		String mQueryUnCategory = "SELECT * FROM coupon" +
				" WHERE is_deleted = 0"
				+ " ORDER BY name COLLATE UNICODE";
		String mQueryHaveCategory = "SELECT coupon.* FROM coupon INNER JOIN  category"
				+ " ON id_category = category.id AND category.is_deleted = 0"
				+ " WHERE coupon.is_deleted = 0"
				+ " ORDER BY category.order_view asc,coupon.name COLLATE UNICODE,coupon.coupon_expired desc";
		// The first query returns every live coupon. The second returns only coupons whose
		// category exists and is not deleted, in category order_view order. Coupons in the first
		// list but not the second are treated as uncategorised.
		ArrayList<Coupon> mUnCategory = this.mCouponDao.findByQuery(mQueryUnCategory);
		ArrayList<Coupon> mCategory = this.mCouponDao.findByQuery(mQueryHaveCategory);

		ArrayList<String> mIDhasCategory = new ArrayList<>();
		for (Coupon p : mCategory) {
			mIDhasCategory.add(p.getId());
		}
		// Uncategorised coupons go first, then the categorised ones. For example, with live
		// coupons A, B and C where only C has a live category, mNonCate is A, B, C.
		ArrayList<Coupon> mNonCate = new ArrayList<>();
		for (Coupon p : mUnCategory) {
			if (!mIDhasCategory.contains(p.getId())) {
				mNonCate.add(p);
			}
		}
		mNonCate.addAll(mCategory);

		// The first group gets a header only when its category id is not empty and the looked-up
		// category has a name.
		if (mNonCate.size() > 0) {
			Coupon mCoupon = mNonCate.get(0);
			if (StringUtils.isNotEmpty(mCoupon.getCategory().getId())) {
				Category mCategoryObj = mCategoryService
						.getCategoryByID(mCoupon.getCategory().getId());
				if (StringUtils
						.isNotEmpty(mCategoryObj.getName())) {
					Coupon mRectangleHeader = new Coupon();
					mRectangleHeader.setCategory(mCategoryObj);
					mCouponList.add(mRectangleHeader);
				}
			}
			// The loop stops one short of the end so that get(i + 1) stays in range. A header is
			// inserted wherever the category id changes between neighbours, and the last item is
			// appended after the loop. For example, A and B with no category followed by C in
			// category X gives A, B, header X, C.
			for (int i = 0; i < mNonCate.size() - 1; i++) {
				mCouponList.add(mNonCate.get(i));
				if (!StringUtils.equals(
						mNonCate.get(i).getCategory().getId(),
						mNonCate.get(i + 1).getCategory().getId())) {
					Category mCategoryObj = mCategoryService
							.getCategoryByID(mNonCate.get(i + 1)
									.getCategory().getId());
					if (StringUtils
							.isNotEmpty(mCategoryObj.getName())) {
						Coupon mRectangleHeader = new Coupon();
						mRectangleHeader.setCategory(mCategoryObj);
						mCouponList.add(mRectangleHeader);
					}
				}
			}
			mCouponList.add(mNonCate.get(mNonCate.size() - 1));
		}
		return mCouponList;
	}

	public Coupon getCouponById(String coupon_ID) {
		return this.mCouponDao.findByID(coupon_ID);
	}

	/**
	 * Gives the coupon a random UUID and a creation date. A barcode image is generated only when
	 * there is barcode text, and the format falls back to QR_CODE when it is empty.
	 */
	public void createNewCoupon(Coupon coupon) {
		coupon.setId(UUID.randomUUID().toString());
		coupon.setCreated(new Date());
		if (StringUtils.isNotEmpty(coupon.getBarcode())) {
			if (StringUtils.isEmpty(coupon.getFormatBarcode())) {
				coupon.setFormatBarcode("QR_CODE");//default
			}

			coupon.setImageBarcode(BarcodeUtils.generateQRCode(coupon.getBarcode(),
					coupon.getFormatBarcode(), mContext));
		}
		this.create(coupon);
	}

	/**
	 * When is_scan is true, the image is rebuilt. If the stored format yields null, it retries
	 * once with QR_CODE. Any exception is rethrown as a RuntimeException whose message starts with
	 * the method name.
	 */
	public void updateCoupon(Coupon coupon, boolean is_scan) {
		try {
			if (is_scan) {
				if (StringUtils.isEmpty(coupon.getFormatBarcode())) {
					coupon.setFormatBarcode("QR_CODE");//default
				}
				byte[] image = BarcodeUtils.generateQRCode(coupon.getBarcode(),
						coupon.getFormatBarcode(), mContext);
				if (image == null) {
					coupon.setFormatBarcode("QR_CODE");//set default
					image = BarcodeUtils.generateQRCode(coupon.getBarcode(),
							coupon.getFormatBarcode(), mContext);
				}
				coupon.setImageBarcode(image);
			}
			this.update(coupon);
		} catch (Exception e) {
			String message = String.format("[%s]: %s", "updateCoupon",
					e.getMessage());
			throw new RuntimeException(message, e);
		}
	}

	/**
	 * Joins parts with " - " in this fixed order: valid-from (only when it is non-zero and in the
	 * future), days left or an expired label, amount, min purchase, max value, note. Returns an
	 * empty string if any step throws.
	 */
	public String getNoteForCoupon(Coupon coupon) {
		String result = "";
		try {
			//valid from
			if (coupon.getVaildFrom().getTime() != 0 && (coupon.getVaildFrom().getTime() > new Date().getTime())) {
				result = String.format("%s: %s", mContext.getString(R.string.coupon_lbl_valid_from), AppUtils.formatDateSystem(coupon.getVaildFrom()));
			}
			long expired_date = calculateExpiredDays(coupon.getCouponExpired());
			if (expired_date > 0) {
				if (StringUtils.isEmpty(result))
					result = mContext.getString(R.string.product_lbl_day_expired, expired_date);
				else
					result += " - " + mContext.getString(R.string.product_lbl_day_expired, expired_date);
			}

			// An expiry time of 0 means no expiry date, so the expired label is skipped even when
			// the day count is not positive.
			if (coupon.getCouponExpired().getTime() != 0 && expired_date <= 0) {
				if (StringUtils.isEmpty(result))
					result = mContext.getString(R.string.abc_expired);
				else
					result += " - " + mContext.getString(R.string.abc_expired);
			}

			//current discount
			if (coupon.getCouponAmount() != 0) {
				String child = "";
				// For the default unit, the unit follows the number. Any other unit is placed
				// before the number, like a currency sign.
				if (coupon.getCouponUnit().equals(AppUtils.DEFAULT_COUPON_UNIT)) {
					child = mContext.getString(R.string.abc_amount) + ": " + AppUtils.doubleToStringFormat(coupon.getCouponAmount()) + coupon.getCouponUnit();
				} else {
					child = mContext.getString(R.string.abc_amount) + ": " + coupon.getCouponUnit() + AppUtils.doubleToStringFormat(coupon.getCouponAmount());
				}
				if (result.equals("")) {
					result = child;
				} else
					result += " - " + child;
			}

			//min purchase
			if (coupon.getMinPurchase() != 0) {
				String child = mContext.getString(R.string.coupon_lbl_min_purchase) + ": " + AppUtils.getCurrencySymbol(mContext) + AppUtils.doubleToStringFormat(coupon.getMinPurchase());
				if (StringUtils.isEmpty(result))
					result = child;
				else
					result += " - " + child;
			}

			//max value
			if (coupon.getMaxValue() != 0) {
				String child = mContext.getString(R.string.coupon_lbl_max_value) + ": " + AppUtils.getCurrencySymbol(mContext) + AppUtils.doubleToStringFormat(coupon.getMaxValue());
				if (StringUtils.isEmpty(result))
					result = child;
				else
					result += " - " + child;
			}

			//note
			if (StringUtils.isNotEmpty(coupon.getNote())) {
				String child = mContext.getString(R.string.abc_notes) + ": " + coupon.getNote();
				if (StringUtils.isEmpty(result))
					result = child;
				else
					result += " - " + child;
			}

			return result;
		} catch (Exception e) {
			String message = "Get description product pantry: " + e.getMessage();
			return "";
		}
	}

	/**
	 * A coupon with expiry time 0 is never expired. Otherwise it counts as expired when
	 * calculateExpiredDays returns zero or less, the same test that getNoteForCoupon uses for its
	 * expired label.
	 */
	public boolean isExpired(Coupon coupon) {
		if (coupon.getCouponExpired().getTime() == 0) return false;

		long expired_days = calculateExpiredDays(coupon.getCouponExpired());

		if (expired_days <= 0)
			return true;

		return false;
	}

	public ArrayList<Coupon> getAllCoupon() {
		return mCouponDao.fetchAll();
	}

	public ArrayList<Coupon> getRecordDirty() {
		return mCouponDao.findRecordDirty();
	}

}
