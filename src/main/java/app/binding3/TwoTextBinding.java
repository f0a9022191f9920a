package app.binding3;

import P9.q_2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class TwoTextBinding implements B2.a_2 {
    private final LinearLayout rootView;
    public final TextView subtitleText;
    public final TextView titleText;

    private TwoTextBinding(LinearLayout linearLayout, TextView textView, TextView textView2) {
        this.rootView = linearLayout;
        this.titleText = textView;
        this.subtitleText = textView2;
    }

    /**
     * The title is looked up before the subtitle. i keeps the last ID tried, so the exception
     * names whichever view was missing first.
     */
    public static TwoTextBinding bind(View view) {
        int i = q_2.g;
        TextView textView = (TextView) B2.b_2.a(view, i);
        if (textView != null) {
            i = q_2.h;
            TextView textView2 = (TextView) B2.b_2.a(view, i);
            if (textView2 != null) {
                // The root must be a LinearLayout for this cast to succeed.
                return new TwoTextBinding((LinearLayout) view, textView, textView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // B2.a_2
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
