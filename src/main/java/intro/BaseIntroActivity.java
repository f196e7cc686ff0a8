package intro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import turbo.launcher.princessdolllauncher.R;

/**
 * An intro screen: shows the slides given to addSlide one at a time, in order, with a button that
 * reads NEXT, or DONE on the last slide. Passing the last slide calls finalStage().
 */
public abstract class BaseIntroActivity extends Activity {

    /** One page of the intro. */
    public interface Slide {
        /** Builds the slide's view for the intro activity. */
        View createView(Activity activity);
    }

    private final List<Slide> slides = new ArrayList<Slide>();
    private int current = 0;
    private FrameLayout container;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balloonactivity_intro);
        container = (FrameLayout) findViewById(R.id.introContainer);
        nextButton = (Button) findViewById(R.id.introNext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current < slides.size() - 1) {
                    showSlide(current + 1);
                } else {
                    finalStage();
                }
            }
        });
        updateButton();
    }

    /** Adds a slide after those already added; the first slide added is shown at once. */
    public void addSlide(Slide slide) {
        slides.add(slide);
        if (slides.size() == 1) {
            showSlide(0);
        } else {
            updateButton();
        }
    }

    /** Runs once the last slide is passed. */
    public abstract void finalStage();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rebuilds the current slide so that it shows the permission's new state.
        if (!slides.isEmpty()) {
            showSlide(current);
        }
    }

    private void showSlide(int index) {
        current = index;
        container.removeAllViews();
        container.addView(slides.get(index).createView(this));
        updateButton();
    }

    private void updateButton() {
        nextButton.setText(current < slides.size() - 1 ? "NEXT" : "DONE");
    }

    /**
     * Inflates the common slide layout with the given title and text. Its button is hidden until a
     * slide shows it.
     */
    public static View slideView(Activity activity, String title, String text) {
        View view = activity.getLayoutInflater().inflate(R.layout.balloonintro_slide, null);
        ((TextView) view.findViewById(R.id.slideTitle)).setText(title);
        ((TextView) view.findViewById(R.id.slideText)).setText(text);
        view.findViewById(R.id.slideButton).setVisibility(View.GONE);
        return view;
    }

    /**
     * A slide whose button asks for the permission, or reads ALLOWED, disabled, once it is granted
     * (or needs no asking).
     */
    public static View permissionSlideView(final Activity activity, String title, String text,
            final String permission, boolean granted, final int requestCode) {
        View view = slideView(activity, title, text);
        Button button = (Button) view.findViewById(R.id.slideButton);
        button.setVisibility(View.VISIBLE);
        if (granted) {
            button.setText("ALLOWED");
            button.setEnabled(false);
        } else {
            button.setText("ALLOW");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.requestPermissions(new String[]{permission}, requestCode);
                }
            });
        }
        return view;
    }
}
