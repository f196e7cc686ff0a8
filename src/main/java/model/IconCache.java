package model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The plain app icons that icon.IconRenderer.saveIcon stored, one PNG a label in the app's files
 * directory (files/icons/URL-encoded label.png). names lists the labels stored when the cache
 * was made.
 */
public class IconCache {

    private static final String DIR = "icons";
    private static final String SUFFIX = ".png";

    public ArrayList<String> names = new ArrayList<String>();
    private final Context context;

    public IconCache(Context context) {
        this.context = context;
        File[] files = new File(context.getFilesDir(), DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(SUFFIX))
                    names.add(decode(name.substring(0, name.length() - SUFFIX.length())));
            }
        }
    }

    /** The stored icon for the label, or null when none is stored. */
    public Drawable getIcon(String label) {
        File file = iconFile(context, label);
        if (!file.isFile())
            return null;
        Bitmap bitmap;
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /** Where the icon for a label is stored. */
    public static File iconFile(Context context, String label) {
        try {
            return new File(new File(context.getFilesDir(), DIR), URLEncoder.encode(label, "UTF-8") + SUFFIX);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String name) {
        try {
            return URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return name;
        }
    }
}
