/*
 * Stores product images through ProductImageDao and stamps every create or update as dirty with
 * the current time, unless the caller passes a boolean flag. New images from raw bytes get a
 * random UUID id. checkToDeletePicture soft-deletes an image only when no product and no history
 * item still counts it. getRecordDirty and updateSqlTransaction move records in bulk: the first
 * returns dirty records that have an id, and the second splits incoming records into inserts and
 * updates and writes each group in its own DAO batch.
 */
package com.ixvoro.grocery.service;

import android.content.Context;

import com.ixvoro.grocery.model.dao.ProductImageDao;
import com.ixvoro.grocery.model.entity.ProductImage;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class ProductImageService extends GenericService {

    public final String TAG = ProductImageService.class.getSimpleName();
    public Context mContext;
    public ProductImageDao mProductImageDao;

    public ProductImageService(Context context) {
        super(context);
        this.mContext = context;
        this.mProductImageDao = new ProductImageDao(this.mContext);
    }

    /**
     * Only the number of varargs matters: passing any value, even false, skips the dirty flag and
     * timestamp, so the record's existing updated time is kept.
     */
    public void create(ProductImage productImage, boolean... updateUpdate) {
        if (updateUpdate.length == 0) {
            productImage.setDirty(true);
            productImage.setUpdated(new Date().getTime());
        }
        mProductImageDao.create(productImage);
    }

    public void update(ProductImage productImage, boolean... updateUpdate) {
        if (updateUpdate.length == 0) {
            productImage.setDirty(true);
            productImage.setUpdated(new Date().getTime());
        }
        mProductImageDao.update(productImage);
    }

    /**
     * Removes the row through the DAO, unlike markDeleted, which keeps the row and flags it.
     */
    public void delete(ProductImage item) {
        mProductImageDao.delete(item);
    }

    /**
     * Goes through update with no flag, so the deletion is also marked dirty and gets a fresh
     * updated time.
     */
    public void markDeleted(ProductImage item) {
        item.setDeleted(true);
        this.update(item);
    }

    /**
     * The bytes are saved at once through create, so the returned image is already dirty and
     * stored.
     */
    public ProductImage createImageByData(byte[] imageData) {
        ProductImage capturedImage = new ProductImage();
        capturedImage.setId(UUID.randomUUID().toString());
        capturedImage.setData(imageData);
        this.create(capturedImage);
        return capturedImage;
    }

    public ProductImage getPictureByID(String id) {
        return mProductImageDao.findById(id);
    }

    /**
     * Products and history items are counted separately, and the image is flagged only when both
     * counts are zero. For example, one product using it blocks the delete even with no history.
     */
    public void checkToDeletePicture(String pictureID) {
        ProductService productService = new ProductService(mContext);
        HistoryService historyService = new HistoryService(mContext);
        boolean flag1 = productService.countByPicture(pictureID) > 0;
        boolean flag2 = historyService.countByPicture(pictureID) > 0;
        // only delete the picture when no product and no history item uses it
        if (!flag1 && !flag2) {
            markDeleted(mProductImageDao.findById(pictureID));
        }
    }

    /**
     * StringUtils.isNotEmpty rejects both null and empty ids, so only records that have an id are
     * returned.
     */
    public ArrayList<ProductImage> getRecordDirty() {
        ArrayList<ProductImage> productImages = new ArrayList<>();

        ArrayList<ProductImage> rawArray = mProductImageDao.findRecordDirty();

        Iterator<ProductImage> iterator = rawArray.iterator();

        while (iterator.hasNext()) {
            ProductImage item = iterator.next();
            if (StringUtils.isNotEmpty(item.getId())) {
                productImages.add(item);
            }
        }

        return productImages;
    }

    /**
     * Each item costs one countByID query. For example, three items with one already stored give
     * an insert batch of two and an update batch of one. Records go straight to the DAO, so their
     * dirty flag and updated time stay as given.
     */
    public void updateSqlTransaction(ArrayList<ProductImage> productImages) {

        ArrayList<ProductImage> updateListProductImage = new ArrayList<>();
        ArrayList<ProductImage> insertListProductImage = new ArrayList<>();

        Iterator<ProductImage> iterator = productImages.iterator();

        while (iterator.hasNext()) {
            ProductImage item = iterator.next();

            int count = mProductImageDao.countByID(item.getId());

            if (count != 0) {
                updateListProductImage.add(item);
            } else {
                insertListProductImage.add(item);
            }
        }

        // Empty groups are skipped, so no batch call is made for them.
        if (insertListProductImage.size() > 0) {
            mProductImageDao.insertWithTransaction(insertListProductImage);
        }
        if (updateListProductImage.size() > 0) {
            mProductImageDao.updateWithTransaction(updateListProductImage);
        }
    }

}
