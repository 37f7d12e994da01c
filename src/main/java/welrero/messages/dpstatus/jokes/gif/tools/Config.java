package welrero.messages.dpstatus.jokes.gif.tools;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings and helpers shared by the screens: whether ads are on, the rows of the list last opened
 * in a detail pager, plain GET requests and the file path behind a picked Uri.
 */
public class Config {
    // Ads are on until AdsFreeFragment clears this after a rewarded video.
    public static boolean enabled = true;
    public static ArrayList<HashMap<String, String>> items = new ArrayList<>();

    /**
     * Returns the body of a GET request as text, or empty text when the request fails, so the
     * callers' JSON parse reports no data.
     */
    public static String readUrlContent(String url) {
        StringBuilder content = new StringBuilder();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line).append('\n');
            }
            reader.close();
        } catch (Exception e) {
            Log.e("Config", "readUrlContent: " + e);
            return "";
        }
        return content.toString();
    }

    // One row of items as the kind's pager reads it: id, K_type, the url or text, K_fav_counter.
    public static HashMap<String, String> itemRow(String kind, String id, String type, String contentKey, String content, String favCounter) {
        HashMap<String, String> row = new HashMap<>();
        row.put("id", id);
        row.put(kind + "_type", type);
        row.put(contentKey, content);
        row.put(kind + "_fav_counter", favCounter);
        return row;
    }

    // The alias a sub-category's name is stored under: spaces removed, lower case.
    public static String normalizeAlias(String name) {
        return name.replace(" ", "").toLowerCase();
    }

    public static String getImagePath(Uri uri, Context context) {
        return getPath(uri, context, MediaStore.Images.Media.DATA);
    }

    public static String getVideoPath(Uri uri, Context context) {
        return getPath(uri, context, MediaStore.Video.Media.DATA);
    }

    private static String getPath(Uri uri, Context context, String column) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
        cursor.close();
        return path;
    }
}
