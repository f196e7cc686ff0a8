/*
 * Feeds a grid one image cell per entry of an array of drawable resource ids. It reuses a recycled
 * cell when one is given and sets that cell's image to the entry's drawable.
 */
package common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import turbo.launcher.princessdolllauncher.R;

/**
 * One image cell per clock theme, showing the theme's preview drawable.
 */
public class ClockThemeAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Drawable resource ids, one per cell. The array's length is the cell count, and getItem
     * returns the id boxed as an Integer.
     */
    private final int[] icons;

    public ClockThemeAdapter(Context context, int[] icons) {
        this.context = context;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        return icons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = LayoutInflater.from(context).inflate(R.layout.balloonclock_cell, parent, false);
        }
        ((ImageView) cell.findViewById(R.id.clock_image)).setImageResource(icons[position]);
        return cell;
    }
}
