/*
 * Binds the settings screen: a LinearLayout root with a toolbar, spacer, header, title,
 * description and scroll container, plus three nested sections that each use their own binding
 * class. bind walks the IDs in a fixed order and builds each nested binding as soon as its view is
 * found. So a child missing inside a nested section throws from that section's bind before the
 * outer lookups finish. inflate builds the layout unattached, adds it to the parent only when
 * asked, then binds the new view.
 */
package app.binding3;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.databinding.ToolbarBinding;
import com.dormeria.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

public final class SettingsBinding implements ViewBinding {
    public final EmptyBinding header;
    private final LinearLayout rootView;
    public final TextView titleText;
    public final TwoTextBinding firstSection;
    public final TextView descriptionText;
    public final ScrollView scrollContainer;
    public final Space spacer;
    public final SwitchesBinding secondSection;
    public final SwitchBinding thirdSection;
    public final ToolbarBinding toolbar;

    private SettingsBinding(LinearLayout linearLayout, ToolbarBinding toolbar, Space space, EmptyBinding emptyBinding, TextView textView, TwoTextBinding twoTextBinding, TextView textView2, ScrollView scrollView, SwitchesBinding switchesBinding, SwitchBinding switchBinding) {
        this.rootView = linearLayout;
        this.toolbar = toolbar;
        this.spacer = space;
        this.header = emptyBinding;
        this.titleText = textView;
        this.firstSection = twoTextBinding;
        this.descriptionText = textView2;
        this.scrollContainer = scrollView;
        this.secondSection = switchesBinding;
        this.thirdSection = switchBinding;
    }

    public static SettingsBinding bind(View view) {
        View headerView;
        View firstSectionView;
        View secondSectionView;
        // i is reassigned before every lookup, including inside the if conditions, so the final
        // exception reports the ID checked last.
        int i = R.id.settingsToolbar;
        View toolbarView = ViewBindings.findChildViewById(view, i);
        if (toolbarView != null) {
            ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
            i = R.id.settingsSpacer;
            Space space = (Space) ViewBindings.findChildViewById(view, i);
            if (space != null && (headerView = ViewBindings.findChildViewById(view, (i = R.id.settingsHeader))) != null) {
                EmptyBinding header = EmptyBinding.bind(headerView);
                i = R.id.settingsTitle;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null && (firstSectionView = ViewBindings.findChildViewById(view, (i = R.id.firstSection))) != null) {
                    TwoTextBinding firstSection = TwoTextBinding.bind(firstSectionView);
                    i = R.id.settingsDescription;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView2 != null) {
                        i = R.id.settingsScroll;
                        ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, i);
                        if (scrollView != null && (secondSectionView = ViewBindings.findChildViewById(view, (i = R.id.secondSection))) != null) {
                            SwitchesBinding secondSection = SwitchesBinding.bind(secondSectionView);
                            i = R.id.thirdSection;
                            View thirdSectionView = ViewBindings.findChildViewById(view, i);
                            if (thirdSectionView != null) {
                                // The third section is bound inline only after every other view is
                                // found, and the root cast requires a LinearLayout.
                                return new SettingsBinding((LinearLayout) view, toolbar, space, header, textView, firstSection, textView2, scrollView, secondSection, SwitchBinding.bind(thirdSectionView));
                            }
                        }
                    }
                }
            }
        }
        // For example, when settingsHeader is absent, i was set to R.id.settingsHeader inside the
        // condition, so that name appears in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static SettingsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Passing false stops the inflater from attaching the view, so the addView call below is
        // the only place it joins the parent.
        View inflate = layoutInflater.inflate(R.layout.settings, viewGroup, false);
        if (z) {
            // When z is true, viewGroup must be non-null, because addView is called on it
            // directly.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
