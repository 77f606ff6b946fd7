/*
 * Shows the about screen. onCreateView inflates the layout and binds the annotated views. It then
 * sizes the status-bar spacer, installs the toolbar as the activity's action bar and fills in the
 * version text. Three click handlers each open one of the fixed legal pages in a custom tab
 * through the application's navigator.
 */
package at.vao.radlkarte.feature.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import at.vao.radlkarte.R;
import at.vao.radlkarte.application.RadlkarteApplication;
import at.vao.radlkarte.common.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class AboutFragment extends Fragment {

    private static final String IMPRINT_URL = "https://www.cycling-portal.example/impressum-datenschutz/";
    private static final String PRIVACY_URL = "https://www.state-portal.example/presse/rechtliche-hinweise";
    private static final String GDPR_URL = "https://www.state-portal.example/presse/rechtliche-hinweise/datenschutz";

    @BindView(R.id.toolbar) protected Toolbar toolbar;
    @BindView(R.id.status_bar_margin) protected View statusBarMargin;
    @BindView(R.id.out_version) protected TextView versionOut;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // Binding must happen before the setup calls below, because they read the bound toolbar,
        // spacer and version fields. The binding requires each bound id to exist in the inflated
        // layout.
        ButterKnife.bind(this, view);

        setupScreenProperties();
        setupToolbar();
        setupVersion();

        return view;
    }

    private void setupVersion() {
        // The three fixed version strings fill the placeholders of the about_version format
        // resource in the order given.
        versionOut.setText(getString(R.string.about_version, "v1.7.0", "2.0.0", "8.0 (148)"));
    }

    // region: setup
    private void setupScreenProperties() {
        // The spacer only grows to the status bar height when the window draws under the system
        // bars (no-limits flag set), so that content starts below the bar. Otherwise the spacer
        // keeps the height the layout gives it.
        if ((getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            Integer statusBarHeight = new Window().util().getStatusBarHeight();
            // When the helper returns a null height, the spacer is left untouched.
            if (statusBarHeight != null) {
                statusBarMargin.getLayoutParams().height = statusBarHeight;
            }
        }
    }

    private void setupToolbar() {
        // Without an attached activity there is no action bar to replace, so the toolbar stays as
        // it was inflated.
        if (getActivity() != null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

            if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.about_toolbar_title));
            }
        }
    }
    // endregion: setup

    // region: on click
    @OnClick(R.id.action_about_imprint) void onClickedImprint() {
        // Each handler passes its own fixed page address to the navigator. Clicks reach these
        // handlers through debouncing listeners installed by the binding.
        RadlkarteApplication.get().navigator().showCustomTab(IMPRINT_URL);
    }

    @OnClick(R.id.action_about_privacy) void onClickedPrivacy() {
        RadlkarteApplication.get().navigator().showCustomTab(PRIVACY_URL);
    }

    @OnClick(R.id.action_about_gdpr) void onClickedGdpr() {
        RadlkarteApplication.get().navigator().showCustomTab(GDPR_URL);
    }
    // endregion: on click
}
