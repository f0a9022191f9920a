/*
 * A view binding for activity_main. bind checks each required child by id in turn and casts the
 * root instead of looking it up. inflate inflates the layout without a parent and then binds it.
 * getRoot returns the drawer layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;

/**
 * Binding for activity_main: the drawer layout as root, the coordinator layout with the navigation
 * host's container, and the drawer's menu view.
 */
public final class ActivityMainBinding implements ViewBinding {
  public final DrawerLayout drawerLayout;

  public final CoordinatorLayout rootCoordinatorLayout;

  public final FrameLayout navHostContainer;

  public final ComposeView navigationView;

  private ActivityMainBinding(DrawerLayout drawerLayout, CoordinatorLayout rootCoordinatorLayout,
      FrameLayout navHostContainer, ComposeView navigationView) {
    this.drawerLayout = drawerLayout;
    this.rootCoordinatorLayout = rootCoordinatorLayout;
    this.navHostContainer = navHostContainer;
    this.navigationView = navigationView;
  }

  /**
   * id is reassigned before each lookup, so on failure it names the first view not found. For
   * example, a layout lacking navHostContainer fails with that resource's name.
   */
  public static ActivityMainBinding bind(View rootView) {
    int id = R.id.rootCoordinatorLayout;
    CoordinatorLayout rootCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
    if (rootCoordinatorLayout != null) {
      id = R.id.navHostContainer;
      FrameLayout navHostContainer = ViewBindings.findChildViewById(rootView, id);
      if (navHostContainer != null) {
        id = R.id.navigationView;
        ComposeView navigationView = ViewBindings.findChildViewById(rootView, id);
        if (navigationView != null) {
          // The root cast is unchecked, so a layout whose root is not a DrawerLayout throws
          // ClassCastException.
          return new ActivityMainBinding((DrawerLayout) rootView, rootCoordinatorLayout,
              navHostContainer, navigationView);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not applied; whoever adds the view
    // supplies its params.
    return bind(inflater.inflate(R.layout.activity_main, null, false));
  }

  @Override
  public DrawerLayout getRoot() {
    return drawerLayout;
  }
}
