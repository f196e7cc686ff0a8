/*
 * Fills a dropdown with one text row per name. Each row's click hands its position to the
 * transition screen's current instance, which picks that transition.
 */
package dropdown;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import turbo.launcher.princessdolllauncher.R;
import turbo.princessdolllauncher.features.PrincessDollTransitionSelectionActivity;

/**
 * The rows of the transition dropdown, one name each. A tap selects that transition on the
 * transition screen, which also closes the dropdown.
 */
public class DropdownAdapter extends BaseAdapter {
    private final Activity activity;
    private final String[] names;

    public DropdownAdapter(Activity activity, String[] names) {
        this.activity = activity;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = activity.getLayoutInflater().inflate(R.layout.balloonlist_row, parent, false);
        }
        TextView text = (TextView) row.findViewById(R.id.row_text);
        text.setText(names[position]);
        // The listener is set on every bind, reused rows included, so it always carries the
        // position of the name now shown, not one from an earlier use.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the screen's static instance field holding the open screen when a row
                // is tapped.
                PrincessDollTransitionSelectionActivity.instance.selectTransition(position);
            }
        });
        return row;
    }
}
