/*
 * A view binding for app_bar: a LinearLayout root holding an included toolbar and a progress bar.
 * The toolbar is bound through its own ToolbarBinding.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.databinding.ToolbarBinding;
import com.dormeria.R;

/**
 * Binding for app_bar: the included toolbar over a progress bar.
 */
public final class AppBarBinding implements ViewBinding {
  public final LinearLayout appBarLayout;

  public final ToolbarBinding toolbarLayout;

  public final ProgressBar appProgressBar;

  private AppBarBinding(LinearLayout appBarLayout, ToolbarBinding toolbarLayout, ProgressBar appProgressBar) {
    this.appBarLayout = appBarLayout;
    this.toolbarLayout = toolbarLayout;
    this.appProgressBar = appProgressBar;
  }

  /**
   * There is no inflate here, so callers bind an already inflated view. The passenger options
   * binding does this for its included app bar.
   */
  public static AppBarBinding bind(View rootView) {
    int id = R.id.toolbarLayout;
    View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
    if (toolbarLayout != null) {
      id = R.id.appProgressBar;
      ProgressBar appProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (appProgressBar != null) {
        // The include is found as a plain View and handed to ToolbarBinding.bind. The root is cast
        // to LinearLayout without a check.
        return new AppBarBinding((LinearLayout) rootView, ToolbarBinding.bind(toolbarLayout), appProgressBar);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public LinearLayout getRoot() {
    return appBarLayout;
  }
}
