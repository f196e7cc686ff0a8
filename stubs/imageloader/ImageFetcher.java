// Stand-in for the app's image loader entry point; it hands on to Picasso 2.5.2.
package imageloader;

import android.content.Context;

import com.squareup.picasso.Picasso;

public final class ImageFetcher {

    private ImageFetcher() {
    }

    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
