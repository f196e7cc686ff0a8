package icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import model.IconCache;
import utils.AppSettings;

/**
 * Draws app icons in the icon theme chosen on the theme screen (AppSettings.getIconShape): 0 the
 * icon as it is, 1 on a white circle, 2 on a white square.
 */
public class IconRenderer {

    private static final int PLATE_COLOR = Color.WHITE;

    /**
     * The icon drawn on the stored shape, in a square bitmap of the system's app icon size. The
     * label and the two flags do not change the drawing.
     */
    public Bitmap createIconBitmap(Context context, String label, Drawable icon, boolean flagOne, boolean flagTwo) {
        return drawIcon(context, icon, AppSettings.getIconShape(context));
    }

    /** The icon drawn on the shape (0 none, 1 circle, 2 square). */
    private Bitmap drawIcon(Context context, Drawable icon, int shape) {
        int size = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int inset = 0;
        if (shape == 1 || shape == 2) {
            Paint plate = new Paint(Paint.ANTI_ALIAS_FLAG);
            plate.setColor(PLATE_COLOR);
            if (shape == 1)
                canvas.drawCircle(size / 2f, size / 2f, size / 2f, plate);
            else
                canvas.drawRect(0, 0, size, size, plate);
            // The icon sits inside the plate, clear of the circle's curve.
            inset = Math.round(size * 0.18f);
        }
        if (icon != null) {
            // The drawable may be shown elsewhere too: its bounds are put back afterwards.
            Rect bounds = icon.copyBounds();
            icon.setBounds(inset, inset, size - inset, size - inset);
            icon.draw(canvas);
            icon.setBounds(bounds);
        }
        return bitmap;
    }

    /**
     * Stores the plain icon (no shape) as a PNG, read back by model.IconCache; the cells that show
     * it draw it on the current shape. Nothing is stored for a null icon.
     */
    public void saveIcon(Context context, String label, Drawable icon) {
        if (icon == null)
            return;
        Bitmap bitmap = drawIcon(context, icon, 0);
        File file = IconCache.iconFile(context, label);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
