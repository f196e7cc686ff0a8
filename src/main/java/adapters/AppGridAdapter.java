package adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import model.AppInfo;
import model.IconCache;
import turbo.launcher.princessdolllauncher.R;
import utils.AppSettings;
import utils.FontUtil;

/**
 * The cells of one all-apps page: each app's icon and label. The icon is the one cached under
 * the label, else the app's own icon from the package manager. Labels use the stored font and
 * label colour.
 */
public class AppGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<AppInfo> apps;
    private final IconCache iconCache;

    // The two flags are false at the one call and change nothing here.
    public AppGridAdapter(Context context, ArrayList<AppInfo> apps, boolean firstFlag, boolean secondFlag) {
        this.context = context;
        this.apps = apps;
        this.iconCache = new IconCache(context);
    }

    /**
     * The app's own icon from the package manager. When the package is not found: the fallback,
     * or the system's default icon when that is null.
     */
    static Drawable packageIcon(Context context, String packageName, Drawable fallback) {
        PackageManager manager = context.getPackageManager();
        try {
            return manager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return fallback != null ? fallback : manager.getDefaultActivityIcon();
        }
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = LayoutInflater.from(context).inflate(R.layout.balloonapp_cell, parent, false);
        }
        ImageView iconView = (ImageView) cell.findViewById(R.id.cell_icon);
        TextView labelView = (TextView) cell.findViewById(R.id.cell_label);
        AppInfo app = apps.get(position);

        Drawable icon = iconCache.getIcon(app.label);
        if (icon == null) {
            icon = packageIcon(context, app.packageName, null);
        }
        iconView.setImageDrawable(icon);

        labelView.setText(app.label);
        labelView.setTypeface(FontUtil.getTypeface(context));
        int color = AppSettings.getLabelColor(context);
        labelView.setTextColor(color == -1 ? Color.WHITE : color);
        return cell;
    }
}
