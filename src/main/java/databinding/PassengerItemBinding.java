/*
 * A view binding for passenger_item. bind requires all four child views in field order and casts
 * the root to LinearLayout. inflate creates the row and can add it to a parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;

/**
 * Binding for passenger_item: a passenger's icon, title, subtitle and remove icon.
 */
public final class PassengerItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView icon;

  public final TextView title;

  public final TextView subtitle;

  public final ImageView iconRemove;

  private PassengerItemBinding(LinearLayout rootView, ImageView icon, TextView title, TextView subtitle,
      ImageView iconRemove) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.subtitle = subtitle;
    this.iconRemove = iconRemove;
  }

  public static PassengerItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated against parent so its layout attributes become params, but the inflater never
    // attaches it. Attaching happens only when attachToParent is true.
    View root = inflater.inflate(R.layout.passenger_item, parent, false);
    if (attachToParent) {
      // After this the view has a parent, and a view may have only one, so adding it elsewhere
      // throws IllegalStateException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static PassengerItemBinding bind(View rootView) {
    int id = R.id.icon;
    ImageView icon = ViewBindings.findChildViewById(rootView, id);
    if (icon != null) {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title != null) {
        id = R.id.subtitle;
        TextView subtitle = ViewBindings.findChildViewById(rootView, id);
        if (subtitle != null) {
          id = R.id.iconRemove;
          ImageView iconRemove = ViewBindings.findChildViewById(rootView, id);
          if (iconRemove != null) {
            return new PassengerItemBinding((LinearLayout) rootView, icon, title, subtitle, iconRemove);
          }
        }
      }
    }
    // id still holds the view that failed. For example, a row lacking subtitle fails naming
    // subtitle, because iconRemove is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
