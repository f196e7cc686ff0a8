/*
 * Displays one wallpaper full screen and sets it as the device wallpaper when its button is
 * pressed. The grid activity supplies the drawable's resource id in the "POSITION" extra. The
 * bitmap shown in the ImageView is what gets handed to WallpaperManager.
 */
package turbo.princessdolllauncher.wallpapar;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import base.BaseActivity;

import turbo.launcher.princessdolllauncher.R;

public class PrincessDollWallpaperViewActivity extends BaseActivity {
    Button setButton;
    ImageView imageView;
    int wallpaperResId;

    public void setWallpaper(Bitmap bitmap) {
        try {
            // Any exception from setBitmap is caught, printed and reported with a failure toast,
            // and the activity stays open.
            WallpaperManager.getInstance(this).setBitmap(bitmap);
            Toast.makeText(this, "Wallpaper set", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Fail to set Wallpaper ", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balloonactivity_wallpaper_view);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        imageView = (ImageView) findViewById(R.id.imgview);
        setButton = (Button) findViewById(R.id.btnset);
        // getExtras returns null if the activity was started without extras, and getInt returns 0
        // if the key is absent.
        Bundle bundle = getIntent().getExtras();
        wallpaperResId = bundle.getInt("POSITION");
        imageView.setImageResource(wallpaperResId);
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the already-decoded bitmap rather than loading the resource again; the
                // drawable must be a BitmapDrawable, or the cast throws ClassCastException.
                setWallpaper(((BitmapDrawable) imageView.getDrawable())
                        .getBitmap());
            }
        });
    }
}
