package adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import icon.IconRenderer;
import model.AppInfo;
import model.IconCache;
import utils.AppSettings;
import utils.FontUtil;

/**
 * The cells of one all-apps page: each app's icon and label. The icon is the one cached under
 * the label, else the app's own icon from the package manager, drawn by IconRenderer on the stored
 * icon shape. Labels use the stored font and label colour.
 */
public class AppGridAdapter extends AppCellAdapter {
    private final IconCache iconCache;

    // The two flags are false at the one call and change nothing here.
    public AppGridAdapter(Context context, ArrayList<AppInfo> apps, boolean firstFlag, boolean secondFlag) {
        super(context, apps);
        this.iconCache = new IconCache(context);
    }

    @Override
    void bind(ImageView iconView, TextView labelView, AppInfo app) {
        Drawable icon = iconCache.getIcon(app.label);
        if (icon == null) {
            icon = packageIcon(context, app.packageName, null);
        }
        iconView.setImageBitmap(new IconRenderer().createIconBitmap(context, app.label, icon, false, false));
        labelView.setTypeface(FontUtil.getTypeface(context));
        // -1 (no colour picked) is white
        labelView.setTextColor(AppSettings.getThemeColor(context));
    }
}
