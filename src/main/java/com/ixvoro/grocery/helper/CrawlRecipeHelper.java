/*
 * Fetches a recipe web page on a background thread, finds the schema.org Recipe object in its
 * JSON-LD script tags and reduces it to a small JSON result for the caller. The execute entry
 * point downloads and parses the page with Jsoup, tries the single-object lookup first and then
 * the array fallback, and passes whichever object it found (or null) to the extraction step.
 * Extraction copies the name, description, ingredients, an https image URL and the source URL into
 * a new object. Every outcome, success or failure, reaches the caller only through the callback,
 * and always on the worker thread.
 */
package com.ixvoro.grocery.helper;

import android.content.Context;
import android.os.StrictMode;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.utils.JsonUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CrawlRecipeHelper {
    public static final String TAG = "CrawlRecipeHelper";

    public List<String> SITE_SUPPORT = Arrays.asList(
            "https://www.allrecipes.com",
            "https://www.epicurious.com",
            "https://www.food.com",
            "https://www.simplyrecipes.com"
    );

    public List<String> SITE_JP_SUPPORT = Arrays.asList(
            "https://cookpad.com/",
            "https://delishkitchen.tv/");


    /**
     * Runs on a new thread, so both onResult and onError arrive off the main thread and any UI
     * work in them must be posted back. A failed download or parse reports the generic error
     * message, while a page with no recipe reports the "not supported" message from xpathJson.
     */
    public static void excute(final Context context, final String url, final CrawlRecipeCallback crawlRecipeCallback) {
        new Thread(() -> {
            try {
                // Thread policies apply per thread, so permitting everything here affects only
                // this worker thread.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                final Document document = Jsoup.connect(url)
                        .userAgent("Mozilla/5.0 (Windows NT 6.3; Win64; x64; rv:67.0) Gecko/20100101 Firefox/67.0")
                        .referrer("http://www.google.com")
                        .method(Connection.Method.GET)
                        .execute()
                        .parse();

                // A page whose JSON-LD is a single object is matched here; only when that yields
                // null is the array form tried.
                JSONObject jsonObject = xpathSchemaJson(document);

                if (jsonObject == null) {
                    jsonObject = xpathSchemaJson1(document);
                }

                xpathJson(context, url, jsonObject, crawlRecipeCallback);
            } catch (final Exception e) {
                crawlRecipeCallback.onError(context.getString(R.string.dialog_msg_error));
            }
        }).start();
    }

    public static JSONObject xpathSchemaJson(final Document doc) {
        // Each script is parsed on its own, and the first whose @type contains "recipe" in any
        // letter case wins. For example, "Recipe" matches.
        final Elements jsonScriptElement = doc.select("script[type=\"application/ld+json\"]");
        for (final Element jsonElement : jsonScriptElement) {
            try {
                JSONObject result = new JSONObject(jsonElement.html());
                if (JsonUtils.getString(result, "@type").toLowerCase().contains("recipe")) {
                    return result;
                }
            } catch (final Exception e) {
            }
        }

        return null;
    }

    // Fallback for pages whose JSON-LD is an array with the recipe as its second entry
    public static JSONObject xpathSchemaJson1(final Document doc) {
        final Elements jsonScriptElement = doc.select("script[type=\"application/ld+json\"]");
        for (final Element jsonElement : jsonScriptElement) {
            try {
                JSONObject result = new JSONArray(jsonElement.html()).getJSONObject(1);
                if (JsonUtils.getString(result, "@type").toLowerCase().contains("recipe")) {
                    return result;
                }
            } catch (final Exception e) {
            }
        }

        return null;
    }

    /**
     * A null schemaJson means neither lookup matched, and is reported as an unsupported site
     * rather than as an extraction failure.
     */
    public static void xpathJson(final Context context, final String url, final JSONObject schemaJson, final CrawlRecipeCallback crawlRecipeCallback) {
        try {
            if (schemaJson == null) {
                crawlRecipeCallback.onError(context.getString(R.string.msg_site_not_suppeted));
                return;
            }

            // A fresh object holds only the five fields the app reads, so the source page's other
            // schema fields are never passed on.
            JSONObject result = new JSONObject();

            result.put("name", JsonUtils.getString(schemaJson, "name"));
            result.put("note", JsonUtils.getString(schemaJson, "description"));
            result.put("ingredients", JsonUtils.getJSONArray(schemaJson, "recipeIngredient"));
            result.put("image", xpathImageValue(schemaJson));
            result.put("url", url);

            crawlRecipeCallback.onResult(result);
        } catch (final Exception e) {
            // Any exception while reading or storing a field drops the whole result and reports
            // the recipe warning message instead.
            crawlRecipeCallback.onError(context.getString(R.string.msg_xpath_recipe_warning));
        }
    }

    // Tries image, thumbnailUrl, image.url, image[0] and image[0].url until an https URL is found
    public static String xpathImageValue(final JSONObject jsonObject) {
        try {
            String value = JsonUtils.getString(jsonObject, "image");
            if (isNotUrl(value)) {
                value = JsonUtils.getString(jsonObject, "thumbnailUrl");
                if (isNotUrl(value)) {
                    value = JsonUtils.getString(JsonUtils.getJSONObject(jsonObject, "image"), "url");
                    if (isNotUrl(value)) {
                        JSONArray valueJsonArray = JsonUtils.getJSONArray(jsonObject, "image");
                        // If the array is empty, the value from the image.url attempt is returned
                        // even though it failed the https test, so the result is not always a URL.
                        if (valueJsonArray.length() > 0) {
                            value = valueJsonArray.getString(0);
                            if (isNotUrl(value)) {
                                value = jsonObject.getJSONArray("image").getJSONObject(0).getString("url");
                            }
                        }
                    }
                }
            }
            return value;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isNotUrl(final String url) {
        return !url.startsWith("https://");
    }

    public interface CrawlRecipeCallback {
        void onResult(final JSONObject result);

        void onError(final String msg);
    }
}
