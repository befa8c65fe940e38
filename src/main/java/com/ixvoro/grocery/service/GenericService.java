package com.ixvoro.grocery.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixvoro.grocery.AppConfig;
import com.ixvoro.grocery.model.entity.Product;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Base of the services: the context and the helpers several of them share.
 */
public class GenericService {

    public static final String TAG = "GenericService";
    public final Context mContext;

    public GenericService(Context context) {
        this.mContext = context;
    }

    /**
     * Calendar days from today to the given date: 1 for tomorrow, 0 for today, negative when it
     * is past. Callers count 0 and below as expired.
     */
    public long calculateExpiredDays(Date date) {
        return Math.round((startOfDay(date.getTime()) - startOfDay(new Date().getTime())) / 86400000d);
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Sum of unit price times quantity. A quantity of 0 counts as 1, as the lists show it.
     */
    public Double calculatePrice(ArrayList<Product> products) {
        double total = 0;
        for (Product product : products) {
            double quantity = product.getQuantity() == 0 ? 1 : product.getQuantity();
            total += product.getUnitPrice() * quantity;
        }
        return total;
    }

    /**
     * Downloads an image and returns it as JPEG bytes, scaled down so that its longer side is at
     * most AppConfig.IMAGE_MAX_LENGTH. Returns null for an empty URL or on any failure. Blocks:
     * call it off the main thread.
     */
    public byte[] getImageFromUrl(String url) {
        if (StringUtils.isEmpty(url)) return null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(AppConfig.HTTP_REQUEST_GET_TIMEOUT);
            connection.setReadTimeout(AppConfig.HTTP_REQUEST_GET_TIMEOUT);
            Bitmap bitmap;
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) return null;
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longer > AppConfig.IMAGE_MAX_LENGTH) {
                float scale = (float) AppConfig.IMAGE_MAX_LENGTH / longer;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
