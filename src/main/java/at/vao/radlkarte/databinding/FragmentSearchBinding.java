/*
 * Binds the fragment_search layout: a search text field, a delete icon, two headers, three
 * RecyclerViews inside a NestedScrollView, and two included layouts. inflate builds the tree and
 * passes its root to bind, which resolves the ids in a fixed order and constructs the binding only
 * when all are present, otherwise throwing with the first missing id named. The status bar margin
 * and toolbar includes are exposed as their own nested bindings, and every field is final.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

public final class FragmentSearchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView actionDelete;

    @NonNull
    public final TextView headerFavorites;

    @NonNull
    public final TextView headerSearchResults;

    /**
     * AppCompatEditText is an EditText, so the current query is read with getText and changes are
     * observed with a TextWatcher.
     */
    @NonNull
    public final AppCompatEditText inputSearch;

    @NonNull
    public final RecyclerView listFavorites;

    @NonNull
    public final RecyclerView listProposals;

    @NonNull
    public final RecyclerView listSearchResults;

    /**
     * The three lists sit in this scroll view; to scroll them as one, a RecyclerView inside a
     * NestedScrollView usually has nested scrolling turned off so the outer view handles the
     * scroll.
     */
    @NonNull
    public final NestedScrollView scrollLists;

    /**
     * Both includes are held as nested bindings; their child views are reached through them rather
     * than through fields here.
     */
    @NonNull
    public final IncludeStatusBarMarginBinding statusBarMargin;

    @NonNull
    public final ToolbarBinding toolbar;

    private FragmentSearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView actionDelete, @NonNull TextView headerFavorites,
            @NonNull TextView headerSearchResults, @NonNull AppCompatEditText inputSearch,
            @NonNull RecyclerView listFavorites, @NonNull RecyclerView listProposals,
            @NonNull RecyclerView listSearchResults, @NonNull NestedScrollView scrollLists,
            @NonNull IncludeStatusBarMarginBinding statusBarMargin, @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.actionDelete = actionDelete;
        this.headerFavorites = headerFavorites;
        this.headerSearchResults = headerSearchResults;
        this.inputSearch = inputSearch;
        this.listFavorites = listFavorites;
        this.listProposals = listProposals;
        this.listSearchResults = listSearchResults;
        this.scrollLists = scrollLists;
        this.statusBarMargin = statusBarMargin;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent is used for addView and so must not be null; with false it
     * only supplies layout params for the root.
     */
    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // Breaking out of this block leaves id holding the lookup that failed; falling through to
        // the return only happens when all ten ids resolved.
        missingId: {
            id = R.id.action_delete;
            ImageView actionDelete = ViewBindings.findChildViewById(rootView, id);
            if (actionDelete == null) {
                break missingId;
            }

            id = R.id.header_favorites;
            TextView headerFavorites = ViewBindings.findChildViewById(rootView, id);
            if (headerFavorites == null) {
                break missingId;
            }

            id = R.id.header_search_results;
            TextView headerSearchResults = ViewBindings.findChildViewById(rootView, id);
            if (headerSearchResults == null) {
                break missingId;
            }

            id = R.id.input_search;
            AppCompatEditText inputSearch = ViewBindings.findChildViewById(rootView, id);
            if (inputSearch == null) {
                break missingId;
            }

            id = R.id.list_favorites;
            RecyclerView listFavorites = ViewBindings.findChildViewById(rootView, id);
            if (listFavorites == null) {
                break missingId;
            }

            id = R.id.list_proposals;
            RecyclerView listProposals = ViewBindings.findChildViewById(rootView, id);
            if (listProposals == null) {
                break missingId;
            }

            id = R.id.list_search_results;
            RecyclerView listSearchResults = ViewBindings.findChildViewById(rootView, id);
            if (listSearchResults == null) {
                break missingId;
            }

            id = R.id.scroll_lists;
            NestedScrollView scrollLists = ViewBindings.findChildViewById(rootView, id);
            if (scrollLists == null) {
                break missingId;
            }

            id = R.id.status_bar_margin;
            View statusBarMargin = ViewBindings.findChildViewById(rootView, id);
            if (statusBarMargin == null) {
                break missingId;
            }
            // Wrapped as soon as it is found, so its nested bind runs before the toolbar lookup;
            // if the toolbar id is absent, this work has already been done and the throw still
            // names toolbar.
            IncludeStatusBarMarginBinding binding_statusBarMargin = IncludeStatusBarMarginBinding.bind(statusBarMargin);

            // Last lookup in the order, so a layout that has every id except toolbar reaches this
            // point before failing, and the message names toolbar.
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // Casting the root comes after the lookups, so a missing child is reported before any
            // ClassCastException from a root that is not a ConstraintLayout.
            return new FragmentSearchBinding((ConstraintLayout) rootView, actionDelete,
                    headerFavorites, headerSearchResults, inputSearch, listFavorites, listProposals,
                    listSearchResults, scrollLists, binding_statusBarMargin, binding_toolbar);
        }
        // Only reachable via a break; getResourceName turns the stored int id back into a readable
        // resource name so the error says which view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
