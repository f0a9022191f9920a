package app.binding3;

import P9.q_2;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormeria.feature.user.privacy.widgets.SettingsSwitchView;

public final class SwitchBinding implements B2.a_2 {
    public final TextView labelText;
    private final ConstraintLayout rootView;
    public final SettingsSwitchView settingsSwitch;

    private SwitchBinding(ConstraintLayout constraintLayout, TextView textView, SettingsSwitchView settingsSwitchView) {
        this.rootView = constraintLayout;
        this.labelText = textView;
        this.settingsSwitch = settingsSwitchView;
    }

    /**
     * The label is resolved before the switch, and i records whichever ID is tried last, so the
     * exception names the first view missing.
     */
    public static SwitchBinding bind(View view) {
        int i = q_2.q;
        TextView textView = (TextView) B2.b_2.a(view, i);
        if (textView != null) {
            i = q_2.s;
            SettingsSwitchView settingsSwitchView = (SettingsSwitchView) B2.b_2.a(view, i);
            if (settingsSwitchView != null) {
                // The root view has to be a ConstraintLayout, or this cast fails.
                return new SwitchBinding((ConstraintLayout) view, textView, settingsSwitchView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // B2.a_2
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
