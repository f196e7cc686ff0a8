package adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import model.AppInfo;

/**
 * The icon and label cells of one launcher page, as the transition preview shows it. An app
 * whose icon was cleared gets its own icon from the package manager.
 */
public class PageGridAdapter extends AppCellAdapter {

    public PageGridAdapter(Context context, ArrayList<AppInfo> items) {
        super(context, items);
    }

    @Override
    void bind(ImageView icon, TextView label, AppInfo item) {
        icon.setImageDrawable(item.icon != null ? item.icon : packageIcon(context, item.packageName, null));
    }
}
