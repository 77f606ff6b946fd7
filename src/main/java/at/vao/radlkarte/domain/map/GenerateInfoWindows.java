/*
 * Turns each feature of a GeoJSON collection into a bitmap for a map info window and returns the
 * bitmaps keyed by each feature's infoWindowId. For every feature it inflates the info window
 * layout, puts the feature's name property into the output label, measures the view and hands it
 * to MapboxHelper to render. If the collection has no feature list, onError is called with an
 * empty map.
 */
package at.vao.radlkarte.domain.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import at.vao.radlkarte.R;
import at.vao.radlkarte.common.MapboxHelper;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mogree.support.domain.UseCase;

import java.util.HashMap;

public class GenerateInfoWindows extends UseCase<GenerateInfoWindows.RequestValues, GenerateInfoWindows.ResponseValues> {

    @Override
    protected void executeUseCase(GenerateInfoWindows.RequestValues requestValues) {
        ResponseValues responseValues = new ResponseValues();
        LayoutInflater layoutInflater = LayoutInflater.from(requestValues.context);

        if (requestValues.featureCollection.features() != null) {
            for (Feature feature : requestValues.featureCollection.features()) {
                // A new view is inflated per feature, so each bitmap is drawn from its own layout.
                View view = layoutInflater.inflate(R.layout.include_info_window, null, false);

                String outputString = feature.getStringProperty("name");
                String infoWindowId = feature.getStringProperty("infoWindowId");

                TextView textView = view.findViewById(R.id.output_label);
                textView.setText(outputString);

                // Measuring with UNSPECIFIED lets the view take the width and height its text
                // needs, so it has a measured size before it is turned into a bitmap.
                int unusedMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(unusedMeasureSpec, unusedMeasureSpec);

                Bitmap bmp = MapboxHelper.generateInfoWindowIcon(view);
                // Features that share an infoWindowId overwrite each other in the map, so the last
                // one wins.
                responseValues.imageMap.put(infoWindowId, bmp);
            }
            getUseCaseCallback().onSuccess(responseValues);
        } else {
            getUseCaseCallback().onError(responseValues);
        }
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
        private final HashMap<String, Bitmap> imageMap = new HashMap<>();

        public HashMap<String, Bitmap> imageMap() {
            return imageMap;
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final Context context;
        private final FeatureCollection featureCollection;

        public RequestValues(Context context,
                             FeatureCollection featureCollection) {
            this.context = context;
            this.featureCollection = featureCollection;
        }
    }
}
