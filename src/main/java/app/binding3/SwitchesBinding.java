/*
 * Binds a ConstraintLayout that holds two settings switches and a caption. It looks them up in
 * order (first switch, second switch, caption), stops at the first one missing, and stores each as
 * a public final field.
 */
package app.binding3;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormeria.R;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormeria.feature.user.privacy.widgets.SettingsSwitchView;

public final class SwitchesBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView captionText;
    public final SettingsSwitchView firstSwitch;
    public final SettingsSwitchView secondSwitch;

    private SwitchesBinding(ConstraintLayout constraintLayout, SettingsSwitchView settingsSwitchView, SettingsSwitchView settingsSwitchView2, TextView textView) {
        this.rootView = constraintLayout;
        this.firstSwitch = settingsSwitchView;
        this.secondSwitch = settingsSwitchView2;
        this.captionText = textView;
    }

    public static SwitchesBinding bind(View view) {
        // i is updated before each lookup so the failure message can name the ID that was not
        // found.
        int i = R.id.firstSwitch;
        SettingsSwitchView settingsSwitchView = (SettingsSwitchView) ViewBindings.findChildViewById(view, i);
        if (settingsSwitchView != null) {
            i = R.id.secondSwitch;
            SettingsSwitchView settingsSwitchView2 = (SettingsSwitchView) ViewBindings.findChildViewById(view, i);
            if (settingsSwitchView2 != null) {
                i = R.id.switchesCaption;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    // The constructor order is root, first switch, second switch, caption; the
                    // root cast requires a ConstraintLayout.
                    return new SwitchesBinding((ConstraintLayout) view, settingsSwitchView, settingsSwitchView2, textView);
                }
            }
        }
        // For example, if both switches are found but the caption is not, i is still
        // R.id.switchesCaption, and the message reports that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
