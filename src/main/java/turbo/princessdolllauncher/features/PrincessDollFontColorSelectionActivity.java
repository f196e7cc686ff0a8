package turbo.princessdolllauncher.features;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import turbo.launcher.princessdolllauncher.R;
import utils.AppSettings;

/**
 * Lists a few label colours, each row filled with its colour. A pick stores the colour, which
 * getThemeColor then gives, and closes the screen. White is stored as -1, the
 * value that also means no colour was picked, and both give the default white look.
 */
public class PrincessDollFontColorSelectionActivity extends Activity {

    String[] colorNames = {"White", "Black", "Red", "Pink", "Purple", "Blue", "Cyan", "Green", "Yellow", "Orange"};

    int[] colors = {Color.WHITE, Color.BLACK, 0xFFE53935, 0xFFEC407A, 0xFF8E24AA, 0xFF1E88E5, 0xFF00BCD4,
            0xFF43A047, 0xFFFDD835, 0xFFFB8C00};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balloonactivity_selection_list);

        ListView list = (ListView) findViewById(R.id.selection_list);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.balloonlist_row, R.id.row_text, colorNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                TextView text = (TextView) row.findViewById(R.id.row_text);
                int color = colors[position];
                text.setBackgroundColor(color);
                // Dark text on light colours, white text on dark ones, so each name stays readable.
                double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
                text.setTextColor(luminance > 128 ? Color.BLACK : Color.WHITE);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppSettings.setThemeColor(colors[position], PrincessDollFontColorSelectionActivity.this);
                Toast.makeText(PrincessDollFontColorSelectionActivity.this, "Font color has been set.", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
