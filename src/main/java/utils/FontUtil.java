package utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface that the font screen stored, for every label of the launcher.
 */
public class FontUtil {
    public static Typeface getTypeface(Context context) {
        String family = AppSettings.getFont(context);
        if (family.isEmpty()) {
            return Typeface.DEFAULT;
        }
        return Typeface.create(family, Typeface.NORMAL);
    }
}
