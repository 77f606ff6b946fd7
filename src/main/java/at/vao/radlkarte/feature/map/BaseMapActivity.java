package at.vao.radlkarte.feature.map;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.databinding.ActivityMapBinding;
import at.vao.radlkarte.domain.interfaces.Location;

import com.mogree.support.application.CoreActivity;

/**
 * Host of the route planning screen. The overview fragment is shown in R.id.container without back
 * stack; the stop search goes on top of it with back stack. The fragments set their own toolbar.
 */
public abstract class BaseMapActivity extends CoreActivity {

    /**
     * A location (Serializable) to plan with; KEY_IS_STOP true makes it the start, otherwise it is
     * the destination.
     */
    public static final String KEY_LOCATION = "key-location";
    public static final String KEY_IS_STOP = "key-isStop";
    /**
     * The uniqueId of a trip saved offline, which is opened as it was stored.
     */
    public static final String KEY_TRIP_ID = "key-tripId";

    protected ActivityMapBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMapBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        RadlkarteApplication.get().navigator()
                .showFragment(createOverviewFragment(extras), R.id.container, false, false);
    }

    /**
     * Builds the overview fragment of this flavour from the start extras.
     */
    protected abstract Fragment createOverviewFragment(Bundle extras);

    /**
     * Receives the stop picked in the search. stopType: 0 start, 1 end, 2 via.
     */
    public interface StopSelectedListener {
        void onLocationSelected(Location location, int stopType);
    }
}
