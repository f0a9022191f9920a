/*
 * A view binding for fragment_passenger_options. bind checks the app bar, list, button and bottom
 * space in that order, then builds the nested AppBarBinding, so the app bar's own children must
 * exist too. inflate creates the layout and binds it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;

/**
 * Binding for fragment_passenger_options: the app bar, the passenger list and the add button.
 */
public final class FragmentPassengerOptionsBinding implements ViewBinding {
  /**
   * Private, unlike the children; reached through getRoot.
   */
  private final LinearLayout rootView;

  public final AppBarBinding appBar;

  public final RecyclerView recyclerView;

  public final Button submitButton;

  public final Space bottomSpace;

  private FragmentPassengerOptionsBinding(LinearLayout rootView, AppBarBinding appBar,
      RecyclerView recyclerView, Button submitButton, Space bottomSpace) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.recyclerView = recyclerView;
    this.submitButton = submitButton;
    this.bottomSpace = bottomSpace;
  }

  public static FragmentPassengerOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated against parent so the root's layout attributes become params for it, but the
    // inflater never attaches it. Attaching happens next, and only when asked.
    View root = inflater.inflate(R.layout.fragment_passenger_options, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPassengerOptionsBinding bind(View rootView) {
    int id = R.id.appBar;
    View appBar = ViewBindings.findChildViewById(rootView, id);
    if (appBar != null) {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView != null) {
        id = R.id.submitButton;
        Button submitButton = ViewBindings.findChildViewById(rootView, id);
        if (submitButton != null) {
          id = R.id.bottomSpace;
          Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
          if (bottomSpace != null) {
            // AppBarBinding.bind runs only after all four lookups succeed. If it fails, its
            // message names a view inside the app bar.
            return new FragmentPassengerOptionsBinding((LinearLayout) rootView, AppBarBinding.bind(appBar),
                recyclerView, submitButton, bottomSpace);
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
