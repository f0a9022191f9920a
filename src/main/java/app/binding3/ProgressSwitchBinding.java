/*
 * Finds a title text, a switch-with-progress widget and a description text under one view and
 * exposes them as final fields. bind checks the three IDs in a fixed order and stops at the first
 * one that is missing. inflate first merges the progress_switch layout into a parent and then
 * binds that parent, so the parent becomes the root.
 */
package app.binding3;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormeria.feature.user.privacy.widgets.SwitchMaterialWithProgress;

public final class ProgressSwitchBinding implements ViewBinding {
    public final TextView descriptionText;
    public final SwitchMaterialWithProgress progressSwitch;
    private final View rootView;
    public final TextView titleText;

    private ProgressSwitchBinding(View view, TextView textView, SwitchMaterialWithProgress switchMaterialWithProgress, TextView textView2) {
        this.rootView = view;
        this.titleText = textView;
        this.progressSwitch = switchMaterialWithProgress;
        this.descriptionText = textView2;
    }

    public static ProgressSwitchBinding bind(View view) {
        // i always holds the ID being looked up, so the exception at the end names the exact view
        // that was missing.
        int i = R.id.progressSwitchTitle;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.progressSwitch;
            SwitchMaterialWithProgress switchMaterialWithProgress = (SwitchMaterialWithProgress) ViewBindings.findChildViewById(view, i);
            if (switchMaterialWithProgress != null) {
                i = R.id.progressSwitchDescription;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView2 != null) {
                    return new ProgressSwitchBinding(view, textView, switchMaterialWithProgress, textView2);
                }
            }
        }
        // Reached only after a failed lookup. For example, if the title is found but the switch is
        // not, i equals R.id.progressSwitch and that resource name is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ProgressSwitchBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        if (viewGroup != null) {
            // Because the root is non-null, this LayoutInflater overload attaches the inflated
            // views to viewGroup, so bind searches the parent.
            layoutInflater.inflate(R.layout.progress_switch, viewGroup);
            return bind(viewGroup);
        }
        throw new NullPointerException("parent");
    }

    @Override // ViewBinding
    public View getRoot() {
        return this.rootView;
    }
}
