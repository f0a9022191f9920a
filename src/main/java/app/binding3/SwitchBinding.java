/*
 * Binds a ConstraintLayout that holds a label text and a settings switch, checking the label first
 * and the switch second.
 */
package app.binding3;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormeria.feature.user.privacy.widgets.SettingsSwitchView;

public final class SwitchBinding implements ViewBinding {
    public final TextView labelText;
    private final ConstraintLayout rootView;
    public final SettingsSwitchView settingsSwitch;

    private SwitchBinding(ConstraintLayout constraintLayout, TextView textView, SettingsSwitchView settingsSwitchView) {
        this.rootView = constraintLayout;
        this.labelText = textView;
        this.settingsSwitch = settingsSwitchView;
    }

    public static SwitchBinding bind(View view) {
        // i tracks the ID currently being looked up, so the error at the end names the missing
        // view.
        int i = R.id.switchLabel;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.settingsSwitch;
            SettingsSwitchView settingsSwitchView = (SettingsSwitchView) ViewBindings.findChildViewById(view, i);
            if (settingsSwitchView != null) {
                // The root must be a ConstraintLayout; any other view type makes this cast throw.
                return new SwitchBinding((ConstraintLayout) view, textView, settingsSwitchView);
            }
        }
        // If the label is found but the switch is not, i is R.id.settingsSwitch and the message
        // names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
