/*
 * Binds the included app bar layout, keeping its AppBarLayout root and the Toolbar found under it.
 * A missing toolbar throws NullPointerException naming the id's resource, and a root of another
 * type fails the cast with ClassCastException.
 */
package app.databinding;

import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.dormeria.R;

/**
 * Binding for the included toolbar layout: an app bar holding the screen's toolbar.
 */
public final class ToolbarBinding implements ViewBinding {
  public final Toolbar toolbar;

  private final AppBarLayout rootView;

  private ToolbarBinding(AppBarLayout rootView, Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  public static ToolbarBinding bind(View rootView) {
    // findChildViewById is generic in the view type it returns, so the Toolbar needs no cast here.
    Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
    if (toolbar == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.toolbar)));
    }
    return new ToolbarBinding((AppBarLayout) rootView, toolbar);
  }

  @Override
  public AppBarLayout getRoot() {
    return rootView;
  }
}
