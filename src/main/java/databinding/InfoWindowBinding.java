/*
 * A view binding for info_window. bind requires five children in a fixed order: title, subtitle,
 * background and the two labels. inflate creates the layout without a parent before binding it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;

/**
 * Binding for info_window: a marker's title and subtitle over a background, and two labels.
 */
public final class InfoWindowBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView titleTextView;

  public final TextView subtitleTextView;

  /**
   * Typed as a plain View, so any view class may carry this id.
   */
  public final View infoBackground;

  public final TextView firstLabel;

  public final TextView secondLabel;

  private InfoWindowBinding(LinearLayout rootView, TextView titleTextView, TextView subtitleTextView,
      View infoBackground, TextView firstLabel, TextView secondLabel) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.subtitleTextView = subtitleTextView;
    this.infoBackground = infoBackground;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
  }

  /**
   * The nested checks stop at the first missing view while id still holds that view's id. For
   * example, a layout lacking both labels fails naming firstLabel, never secondLabel.
   */
  public static InfoWindowBinding bind(View rootView) {
    int id = R.id.titleTextView;
    TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
    if (titleTextView != null) {
      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView != null) {
        id = R.id.infoBackground;
        View infoBackground = ViewBindings.findChildViewById(rootView, id);
        if (infoBackground != null) {
          id = R.id.firstLabel;
          TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
          if (firstLabel != null) {
            id = R.id.secondLabel;
            TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel != null) {
              return new InfoWindowBinding((LinearLayout) rootView, titleTextView, subtitleTextView,
                  infoBackground, firstLabel, secondLabel);
            }
          }
        }
      }
    }
    // getResourceName turns the id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static InfoWindowBinding inflate(LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied; whoever shows the window must
    // size it.
    return bind(inflater.inflate(R.layout.info_window, null, false));
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
