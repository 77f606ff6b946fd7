/*
 * Binds the fragment_routes layout: three MaterialButtons, the toggle group around them, a
 * ViewPager and an included status bar margin. inflate builds the tree and passes its root to
 * bind, which checks each id in order and fails with the first one not found, naming it. The
 * included margin view is wrapped in its own IncludeStatusBarMarginBinding, and all fields are
 * final once constructed.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import at.vao.radlkarte.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class FragmentRoutesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton actionFavourites;

    @NonNull
    public final MaterialButton actionFreestyle;

    @NonNull
    public final MaterialButton actionOffline;

    /**
     * Toggle group for the buttons above; checked state and listeners are handled on the group
     * rather than on each button.
     */
    @NonNull
    public final MaterialButtonToggleGroup buttonGroup;

    @NonNull
    public final ViewPager pagerRoutes;

    /**
     * Nested binding for an included layout; its views are reached through this object, not
     * through findViewById on the root.
     */
    @NonNull
    public final IncludeStatusBarMarginBinding statusBarMargin;

    private FragmentRoutesBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton actionFavourites, @NonNull MaterialButton actionFreestyle,
            @NonNull MaterialButton actionOffline, @NonNull MaterialButtonToggleGroup buttonGroup,
            @NonNull ViewPager pagerRoutes, @NonNull IncludeStatusBarMarginBinding statusBarMargin) {
        this.rootView = rootView;
        this.actionFavourites = actionFavourites;
        this.actionFreestyle = actionFreestyle;
        this.actionOffline = actionOffline;
        this.buttonGroup = buttonGroup;
        this.pagerRoutes = pagerRoutes;
        this.statusBarMargin = statusBarMargin;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRoutesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null because the root is added to it with
     * addView after inflation.
     */
    @NonNull
    public static FragmentRoutesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_routes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRoutesBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // Each failed lookup breaks out of this block with id set to the failing id, so the throw
        // below can name it; only a pass over all six ids returns.
        missingId: {
            id = R.id.action_favourites;
            MaterialButton actionFavourites = ViewBindings.findChildViewById(rootView, id);
            if (actionFavourites == null) {
                break missingId;
            }

            id = R.id.action_freestyle;
            MaterialButton actionFreestyle = ViewBindings.findChildViewById(rootView, id);
            if (actionFreestyle == null) {
                break missingId;
            }

            id = R.id.action_offline;
            MaterialButton actionOffline = ViewBindings.findChildViewById(rootView, id);
            if (actionOffline == null) {
                break missingId;
            }

            id = R.id.button_group;
            MaterialButtonToggleGroup buttonGroup = ViewBindings.findChildViewById(rootView, id);
            if (buttonGroup == null) {
                break missingId;
            }

            id = R.id.pager_routes;
            ViewPager pagerRoutes = ViewBindings.findChildViewById(rootView, id);
            if (pagerRoutes == null) {
                break missingId;
            }

            id = R.id.status_bar_margin;
            View statusBarMargin = ViewBindings.findChildViewById(rootView, id);
            if (statusBarMargin == null) {
                break missingId;
            }
            // The include's root is handed to IncludeStatusBarMarginBinding.bind only after it is
            // known to be present, so any problem inside the include comes from that call.
            IncludeStatusBarMarginBinding binding_statusBarMargin = IncludeStatusBarMarginBinding.bind(statusBarMargin);

            // The root is cast only after every child lookup succeeded; a root that is not a
            // ConstraintLayout fails here with a ClassCastException instead of the missing-view
            // message.
            return new FragmentRoutesBinding((ConstraintLayout) rootView, actionFavourites,
                    actionFreestyle, actionOffline, buttonGroup, pagerRoutes,
                    binding_statusBarMargin);
        }
        // For example, a layout without pager_routes gets through the first four lookups, breaks
        // on the fifth, and the message ends with the resource name of pager_routes.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
