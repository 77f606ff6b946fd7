/*
 * Binds the views of the adapter_offline_map layout to typed fields: one download ImageView, a
 * ProgressBar and four MaterialTextViews. inflate creates the layout and passes it to bind, which
 * looks up all six children in field order. The instance is built only if every child is found.
 * Otherwise bind throws a NullPointerException naming the first absent id.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

import com.google.android.material.textview.MaterialTextView;

public final class AdapterOfflineMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionDownload;

  @NonNull
  public final MaterialTextView outMapDownloadSize;

  @NonNull
  public final MaterialTextView outMapTimestamp;

  @NonNull
  public final MaterialTextView outMapTitle;

  @NonNull
  public final ProgressBar progressDownload;

  @NonNull
  public final MaterialTextView progressPercentage;

  /**
   * Private and called only from bind once all six lookups returned non-null views, so every
   * public field is set to a real view.
   */
  private AdapterOfflineMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionDownload, @NonNull MaterialTextView outMapDownloadSize,
      @NonNull MaterialTextView outMapTimestamp, @NonNull MaterialTextView outMapTitle,
      @NonNull ProgressBar progressDownload, @NonNull MaterialTextView progressPercentage) {
    this.rootView = rootView;
    this.actionDownload = actionDownload;
    this.outMapDownloadSize = outMapDownloadSize;
    this.outMapTimestamp = outMapTimestamp;
    this.outMapTitle = outMapTitle;
    this.progressDownload = progressDownload;
    this.progressPercentage = progressPercentage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterOfflineMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterOfflineMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees parent only to build layout params; the view is attached by addView when
    // attachToParent is true, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.adapter_offline_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterOfflineMapBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Each step first stores the id, then looks it up, so at a break id names exactly the child
    // that was missing; later children are never checked.
    missingId: {
      id = R.id.action_download;
      ImageView actionDownload = ViewBindings.findChildViewById(rootView, id);
      if (actionDownload == null) {
        break missingId;
      }

      id = R.id.out_map_download_size;
      MaterialTextView outMapDownloadSize = ViewBindings.findChildViewById(rootView, id);
      if (outMapDownloadSize == null) {
        break missingId;
      }

      id = R.id.out_map_timestamp;
      MaterialTextView outMapTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (outMapTimestamp == null) {
        break missingId;
      }

      id = R.id.out_map_title;
      MaterialTextView outMapTitle = ViewBindings.findChildViewById(rootView, id);
      if (outMapTitle == null) {
        break missingId;
      }

      // progress_download must be a ProgressBar and progress_percentage a MaterialTextView; a
      // child of another class throws ClassCastException at the assignment rather than the
      // missing-view exception.
      id = R.id.progress_download;
      ProgressBar progressDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressDownload == null) {
        break missingId;
      }

      id = R.id.progress_percentage;
      MaterialTextView progressPercentage = ViewBindings.findChildViewById(rootView, id);
      if (progressPercentage == null) {
        break missingId;
      }

      // The root is cast only after every child was found, so a non-ConstraintLayout root fails
      // here with ClassCastException.
      return new AdapterOfflineMapBinding((ConstraintLayout) rootView, actionDownload,
          outMapDownloadSize, outMapTimestamp, outMapTitle, progressDownload, progressPercentage);
    }
    // The message uses the full "package:id/entry" name of the missing id, for example one ending
    // in "id/progress_download".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
