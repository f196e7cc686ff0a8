package adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import icon.IconRenderer;
import model.AppInfo;
import turbo.launcher.princessdolllauncher.R;

/**
 * Preview cells of the icon theme screen: each app's icon drawn by IconRenderer on the stored
 * icon shape, with its label.
 */
public class ThemeGridAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<AppInfo> items;

    public ThemeGridAdapter(Activity activity, ArrayList<AppInfo> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = activity.getLayoutInflater().inflate(R.layout.balloonapp_cell, parent, false);
        }
        AppInfo item = items.get(position);
        // The app's own icon: a cached one already carries the shape that was in force when it was
        // saved. The item's icon serves only when the package manager does not know the app.
        Drawable icon = AppGridAdapter.packageIcon(activity, item.packageName, item.icon);
        ((ImageView) cell.findViewById(R.id.cell_icon)).setImageBitmap(
                new IconRenderer().createIconBitmap(activity, item.label, icon, false, false));
        ((TextView) cell.findViewById(R.id.cell_label)).setText(item.label);
        return cell;
    }
}
