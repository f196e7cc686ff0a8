package adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import model.AppInfo;
import turbo.launcher.princessdolllauncher.R;

/**
 * Icon and label cells of a list of apps, the label showing the app's label. Subclasses choose
 * each cell's icon and may style its label.
 */
abstract class AppCellAdapter extends BaseAdapter {
    final Context context;
    final ArrayList<AppInfo> apps;

    AppCellAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    /** Sets the cell's icon, and anything else the cell shows beside the label text. */
    abstract void bind(ImageView icon, TextView label, AppInfo app);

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
        AppInfo app = apps.get(position);
        TextView label = (TextView) cell.findViewById(R.id.cell_label);
        label.setText(app.label);
        bind((ImageView) cell.findViewById(R.id.cell_icon), label, app);
        return cell;
    }
}
