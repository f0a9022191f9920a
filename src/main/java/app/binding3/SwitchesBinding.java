package app.binding3;

import P9.q_2;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormeria.feature.user.privacy.widgets.SettingsSwitchView;

/**
 * Both switches and the caption are required, so bind() never produces a partial binding.
 */
public final class SwitchesBinding implements B2.a_2 {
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

    /**
     * The order is first switch, second switch, then caption. i follows the current ID, so the
     * thrown message names the first view that is absent.
     */
    public static SwitchesBinding bind(View view) {
        int i = q_2.f;
        SettingsSwitchView settingsSwitchView = (SettingsSwitchView) B2.b_2.a(view, i);
        if (settingsSwitchView != null) {
            i = q_2.j;
            SettingsSwitchView settingsSwitchView2 = (SettingsSwitchView) B2.b_2.a(view, i);
            if (settingsSwitchView2 != null) {
                i = q_2.k;
                TextView textView = (TextView) B2.b_2.a(view, i);
                if (textView != null) {
                    // The root must be a ConstraintLayout, or the cast throws ClassCastException.
                    return new SwitchesBinding((ConstraintLayout) view, settingsSwitchView, settingsSwitchView2, textView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // B2.a_2
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
