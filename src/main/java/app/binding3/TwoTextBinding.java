/*
 * Binds a LinearLayout with a section title and subtitle, looking up the title before the
 * subtitle.
 */
package app.binding3;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TwoTextBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView subtitleText;
    public final TextView titleText;

    private TwoTextBinding(LinearLayout linearLayout, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.titleText = textView;
        this.subtitleText = textView2;
    }

    public static TwoTextBinding bind(View view) {
        // i carries the current lookup ID so the exception below names whichever view was missing.
        int i = R.id.sectionTitle;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.sectionSubtitle;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
                // The root must be a LinearLayout, or this cast throws.
                return new TwoTextBinding((LinearLayout) view, textView, textView2);
            }
        }
        // For example, if the title exists but the subtitle does not, i is R.id.sectionSubtitle,
        // and that name appears in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
