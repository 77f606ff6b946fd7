/*
 * Holds the one Button of the location search item layout and that layout's root. inflate builds
 * R.layout.adapter_search_location and passes the root to bind. bind looks up the button by id and
 * throws, naming the id, when it is absent. The binding is only valid while that view tree is in
 * use.
 */
package at.vao.radlkarte.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.vao.radlkarte.R;

public final class AdapterSearchLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a Button, so callers get button behaviour such as click handling, and it also
   * shows text because Button extends TextView.
   */
  @NonNull
  public final Button outputName;

  private AdapterSearchLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button outputName) {
    this.rootView = rootView;
    this.outputName = outputName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSearchLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so bind receives the layout's own root. When attachToParent
   * is true it then adds that root to parent, which must not be null.
   */
  @NonNull
  public static AdapterSearchLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_search_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A single lookup, so a missing output_name is the only way to reach the throw. A root of
   * another type fails at the ConstraintLayout cast instead.
   */
  @NonNull
  public static AdapterSearchLocationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.output_name;
      Button outputName = ViewBindings.findChildViewById(rootView, id);
      if (outputName == null) {
        break missingId;
      }

      return new AdapterSearchLocationBinding((ConstraintLayout) rootView, outputName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
