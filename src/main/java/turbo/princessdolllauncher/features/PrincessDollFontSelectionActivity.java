/*
 * Shows a list of system font family names, each row drawn in the face it names. A tap stores the
 * chosen name with AppSettings.setFont, shows a toast and finishes the screen. The same array
 * index drives both the row's face and the stored name, so what a row looks like is what gets
 * saved.
 */
package turbo.princessdolllauncher.features;

import android.app.Activity;
import android.graphics.Typeface;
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
 * Lists Android's own font families, each row in its own face. A pick stores the family, which
 * FontUtil.getTypeface then gives every label, and closes the screen.
 */
public class PrincessDollFontSelectionActivity extends Activity {

    /**
     * Each name goes to Typeface.create, which gives a default face when the device has no family
     * by that name.
     */
    String[] fontFamilies = {"sans-serif", "sans-serif-light", "sans-serif-thin", "sans-serif-condensed",
            "sans-serif-medium", "sans-serif-black", "sans-serif-smallcaps", "serif", "monospace",
            "casual", "cursive"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balloonactivity_selection_list);

        ListView list = (ListView) findViewById(R.id.selection_list);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.balloonlist_row, R.id.row_text, fontFamilies) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView fills in the row's text from the array and may reuse convertView,
                // so the face is set on every call; a reused row may still carry another row's
                // face.
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.row_text))
                        .setTypeface(Typeface.create(fontFamilies[position], Typeface.NORMAL));
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read back by FontUtil.getTypeface. Only the empty string means the default face
                // there, so any name stored here replaces it.
                AppSettings.setFont(fontFamilies[position], PrincessDollFontSelectionActivity.this);
                Toast.makeText(PrincessDollFontSelectionActivity.this, "Font has been set.", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
