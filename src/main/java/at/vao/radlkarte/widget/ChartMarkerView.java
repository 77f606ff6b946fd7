/*
 * Shows the highlighted chart entry's Y value as whole metres in a tinted bubble with a pointer
 * image. refreshContent chooses left or right alignment by comparing the highlight's draw X with
 * about 95% of the screen width, and stores the choice in leftAligned. getOffset reads that flag,
 * so it follows the alignment picked by the latest refreshContent and places the pointer's centre
 * on the highlighted point.
 */
package at.vao.radlkarte.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import at.vao.radlkarte.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.Locale;

public class ChartMarkerView extends MarkerView {

    /**
     * Written by refreshContent and read by getOffset. It starts true, so an offset asked for
     * before any refresh uses the left-aligned anchor.
     */
    private boolean leftAligned = true;

    private final TextView markerContentOut;
    private final ImageView markerImage;

    private final int displayWidth;

    public ChartMarkerView(Context context) {
        super(context, R.layout.include_chart_marker);
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        // Screen width less 5%, rounded; for example, a 1080 px wide screen gives 1080 - 54 =
        // 1026.
        this.displayWidth = Math.round(size.x - 0.05f * size.x);
        markerContentOut = findViewById(R.id.out_chart_marker_content);
        markerImage = findViewById(R.id.image_chart_marker);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @SuppressLint("SetTextI18n")
    @Override
    @SuppressWarnings("unchecked")
    public void refreshContent(Entry e, Highlight highlight) {

        // A null entry only hides the marker, but the super call below still runs.
        if (e == null) {
            hideMarker();
        } else {
            showMarker();

            final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.markerImage.getLayoutParams();

            // Flips to right alignment when a marker extending rightward from the point would pass
            // displayWidth. For example, with displayWidth 1026 and a measured width of 200, any
            // drawX above 826 flips.
            if (highlight.getDrawX() > displayWidth - getMeasuredWidth()) {
                markerContentOut.setBackground(getResources().getDrawable(R.drawable.chart_marker_content_right_aligned_background));
                // A bias of 1 pushes the pointer image to the right edge, matching the
                // right-aligned branch of getOffset.
                layoutParams.horizontalBias = 1;
                markerImage.setLayoutParams(layoutParams);
                leftAligned = false;
            } else {
                markerContentOut.setBackground(getResources().getDrawable(R.drawable.chart_marker_content_left_aligned_background));
                layoutParams.horizontalBias = 0;
                markerImage.setLayoutParams(layoutParams);
                leftAligned = true;
            }

            // The cast truncates toward zero, so 412.8 is shown as "412 m".
            markerContentOut.setText(String.format(Locale.getDefault(),"%d m", (int) e.getY()));

            // The entry's data must be an Integer colour: other data fails the cast, and null
            // fails on unboxing.
            markerContentOut.setBackgroundTintList(ColorStateList.valueOf((Integer) e.getData()));
            markerImage.setImageTintList(ColorStateList.valueOf((Integer) e.getData()));
        }

        // set content
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {

        // Measured unconstrained, so the image's size is known even if it has not been laid out
        // yet.
        this.markerImage.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // anchor the centre of the marker image on the highlighted point
        if (leftAligned) {
            // Centres the image horizontally on the point and lifts the marker by its height less
            // half the image height. For example, an image 40 px wide and high in a marker 120 px
            // tall gives (-20, -100).
            return new MPPointF(-markerImage.getMeasuredWidth() / 2f, -getMeasuredHeight() + markerImage.getMeasuredHeight() / 2f);
        } else {
            // Right-aligned: the whole marker sits left of the point, with the image centre still
            // on it.
            return new MPPointF(-getMeasuredWidth() + markerImage.getMeasuredWidth() / 2f, -getMeasuredHeight() + markerImage.getMeasuredHeight() / 2f);
        }
    }

    public void showMarker() {
        setVisibility(VISIBLE);
    }

    public void hideMarker() {
        setVisibility(GONE);
    }
}
