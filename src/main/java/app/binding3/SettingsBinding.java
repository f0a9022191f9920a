package app.binding3;

import P9.q_2;
import P9.r_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

/**
 * Holds the child views of one layout. bind() throws rather than return a binding with any
 * required child missing.
 */
public final class SettingsBinding implements B2.a_2 {
    public final EmptyBinding header;
    private final LinearLayout rootView;
    public final TextView titleText;
    public final TwoTextBinding firstSection;
    public final TextView descriptionText;
    public final ScrollView scrollContainer;
    public final Space spacer;
    public final SwitchesBinding secondSection;
    public final SwitchBinding thirdSection;
    public final pd.a_2 toolbar;

    private SettingsBinding(LinearLayout linearLayout, pd.a_2 toolbar, Space space, EmptyBinding emptyBinding, TextView textView, TwoTextBinding twoTextBinding, TextView textView2, ScrollView scrollView, SwitchesBinding switchesBinding, SwitchBinding switchBinding) {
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

    /**
     * Lookups run in a fixed order, and each starts only after the previous one returned non-null,
     * so only the first absent ID is reported.
     */
    public static SettingsBinding bind(View view) {
        View headerView;
        View firstSectionView;
        View secondSectionView;
        // i always holds the most recently looked-up ID, and the exception reads it to name the
        // missing view.
        int i = q_2.a;
        View toolbarView = B2.b_2.a(view, i);
        if (toolbarView != null) {
            pd.a_2 toolbar = pd.a_2.a(toolbarView);
            i = q_2.b;
            Space space = (Space) B2.b_2.a(view, i);
            // Assigning inside the condition updates i before the lookup, so a null headerView
            // reports its own ID rather than the previous one.
            if (space != null && (headerView = B2.b_2.a(view, (i = q_2.d))) != null) {
                EmptyBinding header = EmptyBinding.bind(headerView);
                i = q_2.e;
                TextView textView = (TextView) B2.b_2.a(view, i);
                if (textView != null && (firstSectionView = B2.b_2.a(view, (i = q_2.i))) != null) {
                    TwoTextBinding firstSection = TwoTextBinding.bind(firstSectionView);
                    i = q_2.l;
                    TextView textView2 = (TextView) B2.b_2.a(view, i);
                    if (textView2 != null) {
                        i = q_2.m;
                        ScrollView scrollView = (ScrollView) B2.b_2.a(view, i);
                        if (scrollView != null && (secondSectionView = B2.b_2.a(view, (i = q_2.n))) != null) {
                            SwitchesBinding secondSection = SwitchesBinding.bind(secondSectionView);
                            i = q_2.r;
                            View thirdSectionView = B2.b_2.a(view, i);
                            if (thirdSectionView != null) {
                                // The root itself must be a LinearLayout, or this cast throws
                                // ClassCastException.
                                return new SettingsBinding((LinearLayout) view, toolbar, space, header, textView, firstSection, textView2, scrollView, secondSection, SwitchBinding.bind(thirdSectionView));
                            }
                        }
                    }
                }
            }
        }
        // Reached on the first null lookup; getResourceName turns i into a readable name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates without attaching, then adds the view to viewGroup only when z is true. viewGroup
     * must therefore be non-null whenever z is true.
     */
    public static SettingsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(r_2.a, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // B2.a_2
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
