package adapters;

import android.content.Context;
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
 * The icon and label cells of one launcher page, as the transition preview shows it. An app
 * whose icon was cleared gets its own icon from the package manager.
 */
public class PageGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<AppInfo> items;

    public PageGridAdapter(Context context, ArrayList<AppInfo> items) {
        this.context = context;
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
            cell = LayoutInflater.from(context).inflate(R.layout.balloonapp_cell, parent, false);
        }
        AppInfo item = items.get(position);
        Drawable icon = item.icon != null ? item.icon : AppGridAdapter.packageIcon(context, item.packageName, null);
        ((ImageView) cell.findViewById(R.id.cell_icon)).setImageDrawable(icon);
        ((TextView) cell.findViewById(R.id.cell_label)).setText(item.label);
        return cell;
    }
}
