/*
 * Binds the contact layout's root and its header. bind finds the header child and hands it to
 * HeaderBinding, which in turn binds the toolbar, so one call fills the whole chain. A missing
 * header throws NullPointerException naming the id's resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;

/**
 * Binding for contact: the header with its toolbar above the help menu (help_menu,
 * help_menu_empty, which the help screen finds itself).
 */
public final class ContactBinding implements ViewBinding {
  public final HeaderBinding header;

  private final LinearLayout rootView;

  private ContactBinding(LinearLayout rootView, HeaderBinding header) {
    this.rootView = rootView;
    this.header = header;
  }

  public static ContactBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards returns the inflated root
    // itself rather than the parent.
    View root = inflater.inflate(R.layout.contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContactBinding bind(View rootView) {
    View header = ViewBindings.findChildViewById(rootView, R.id.header);
    if (header == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.header)));
    }
    // The root is cast to LinearLayout, so the layout's root must be a LinearLayout.
    return new ContactBinding((LinearLayout) rootView, HeaderBinding.bind(header));
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
