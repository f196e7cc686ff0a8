package adapters;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import icon.IconRenderer;
import model.AppInfo;

/**
 * Preview cells of the icon theme screen: each app's icon drawn by IconRenderer on the stored
 * icon shape, with its label.
 */
public class ThemeGridAdapter extends AppCellAdapter {

    public ThemeGridAdapter(Activity activity, ArrayList<AppInfo> items) {
        super(activity, items);
    }

    @Override
    void bind(ImageView icon, TextView label, AppInfo item) {
        // The app's own icon; the item's icon serves only when the package manager does not know the app.
        icon.setImageBitmap(new IconRenderer().createIconBitmap(context, item.label,
                packageIcon(context, item.packageName, item.icon), false, false));
    }
}
