/*
 * A serializable data holder for a coupon, with a getter and setter for each field; no setter
 * checks its value. The constructor sets every String to "", every Date to a non-null value and
 * the category to a new Category. After that, only image and imageBarcode start null, the three
 * amounts start at 0 and isNeedPaper starts false.
 */
package com.ixvoro.grocery.model.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * A store coupon. A couponExpired or vaildFrom of epoch 0 means "not set"; barcode is the code
 * text and imageBarcode its generated image.
 */
public class Coupon implements Serializable {
    public String id;
    public Date created;
    public String name;
    /**
     * couponAmount, minPurchase and maxValue are all 0 until set.
     */
    public double couponAmount;
    public double minPurchase;
    public double maxValue;
    public String couponUnit;
    public Date couponExpired;
    /**
     * Like couponExpired, this starts at epoch 0, so getVaildFrom().getTime() == 0 tests for "not
     * set".
     */
    public Date vaildFrom;
    public String note;
    /**
     * Null until set. The setter keeps the array it is given and the getter returns that same
     * array, so writing into the returned array changes this coupon.
     */
    public byte[] image;
    public byte[] imageBarcode;
    public String barcode;
    public String formatBarcode;
    public String sortBy;
    /**
     * A whole Category object rather than an id. Category is also Serializable, which lets a
     * Coupon serialize along with its category.
     */
    public Category category;
    public boolean isNeedPaper;
    public boolean isDeleted;
    /**
     * Milliseconds since the epoch, first set to the time of construction.
     */
    public long updated;
    public boolean isDirty;

    public Coupon() {
        setId("");
        setName("");
        setNote("");
        setCouponUnit("");
        setBarcode("");
        setFormatBarcode("");
        setSortBy("");
        // The time the object was built, which a saved coupon must replace with its stored date.
        setCreated(new Date());
        setCouponExpired(new Date(0));
        setVaildFrom(new Date(0));
        // The new Category has id "", the marker for "not found", so a coupon starts with no
        // usable category.
        setCategory(new Category());
        setDirty(false);
        setDeleted(false);
        setUpdated(new Date().getTime());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public double getMinPurchase() {
        return minPurchase;
    }

    public void setMinPurchase(double minPurchase) {
        this.minPurchase = minPurchase;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public String getCouponUnit() {
        return couponUnit;
    }

    public void setCouponUnit(String couponUnit) {
        this.couponUnit = couponUnit;
    }

    public Date getCouponExpired() {
        return couponExpired;
    }

    /**
     * Keeps the given Date itself, so changing that Date later also changes this coupon's expiry.
     */
    public void setCouponExpired(Date couponExpired) {
        this.couponExpired = couponExpired;
    }

    public Date getVaildFrom() {
        return vaildFrom;
    }

    public void setVaildFrom(Date vaildFrom) {
        this.vaildFrom = vaildFrom;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public byte[] getImageBarcode() {
        return imageBarcode;
    }

    public void setImageBarcode(byte[] imageBarcode) {
        this.imageBarcode = imageBarcode;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getFormatBarcode() {
        return formatBarcode;
    }

    public void setFormatBarcode(String formatBarcode) {
        this.formatBarcode = formatBarcode;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public Category getCategory() {
        return category;
    }

    /**
     * Accepts null, which would undo the non-null category set by the constructor.
     */
    public void setCategory(Category category) {
        this.category = category;
    }

    public boolean isNeedPaper() {
        return isNeedPaper;
    }

    public void setNeedPaper(boolean needPaper) {
        isNeedPaper = needPaper;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public boolean isDirty() {
        return isDirty;
    }

    public void setDirty(boolean dirty) {
        isDirty = dirty;
    }
}
