/*
 * View binding for the help_menu_item layout. inflate builds the row, and bind looks up its icon
 * and text by id and throws if either one is missing.
 */
package app.help.databinding;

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
 * Binding for help_menu_item: one row of the help menu, its icon and its text.
 */
public final class MenuItemBinding implements ViewBinding {
  public final ImageView icon;

  public final TextView menuTextView;

  private final LinearLayout rootView;

  private MenuItemBinding(LinearLayout rootView, ImageView icon, TextView menuTextView) {
    this.rootView = rootView;
    this.icon = icon;
    this.menuTextView = menuTextView;
  }

  public static MenuItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The row is inflated without attaching, so its layout params come from the parent, and it is
    // added to the parent by hand only when asked.
    View root = inflater.inflate(R.layout.help_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MenuItemBinding bind(View rootView) {
    // id always names the view currently being looked for, so the exception reports which one is
    // missing.
    int id = R.id.icon;
    ImageView icon = ViewBindings.findChildViewById(rootView, id);
    if (icon != null) {
      id = R.id.menuTextView;
      TextView menuTextView = ViewBindings.findChildViewById(rootView, id);
      if (menuTextView != null) {
        // The root is cast to LinearLayout, so any other root type throws ClassCastException.
        return new MenuItemBinding((LinearLayout) rootView, icon, menuTextView);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
