/*
 * Binds a header view by finding its toolbarContainer child and binding that through
 * ToolbarBinding. The header's root must be a LinearLayout, and a missing child throws
 * NullPointerException with the id's resource name.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;

/**
 * Binding for a screen's header: the included toolbar.
 */
public final class HeaderBinding implements ViewBinding {
  public final ToolbarBinding toolbarContainer;

  private final LinearLayout rootView;

  private HeaderBinding(LinearLayout rootView, ToolbarBinding toolbarContainer) {
    this.rootView = rootView;
    this.toolbarContainer = toolbarContainer;
  }

  public static HeaderBinding bind(View rootView) {
    View toolbarContainer = ViewBindings.findChildViewById(rootView, R.id.toolbarContainer);
    if (toolbarContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.toolbarContainer)));
    }
    // The container is bound before the header object exists, so a failure leaves nothing half
    // built.
    return new HeaderBinding((LinearLayout) rootView, ToolbarBinding.bind(toolbarContainer));
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
