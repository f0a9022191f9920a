package ride.creation.binding;

import res.LayoutIds;
import res.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * Typed references for the card_text layout. The root must be a FrameLayout.
 */
public final class CardTextBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final CardView cardView;

    public final TextView captionText;

    public final TextView labelText;

    public final TextView valueText;

    private CardTextBinding(FrameLayout rootView2, CardView cardView2, TextView labelText2, TextView valueText2,
                            TextView captionText2) {
        this.rootView = rootView2;
        this.cardView = cardView2;
        this.labelText = labelText2;
        this.valueText = valueText2;
        this.captionText = captionText2;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Overload with no parent, so the view is neither attached nor given layout params by a
     * parent.
     */
    public static CardTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is attached with addView after inflating. A null parent with attachToParent true
     * throws.
     */
    public static CardTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.card_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The first missing child stops the lookup. The root is cast to FrameLayout only after all
     * four children are found.
     */
    public static CardTextBinding bind(View rootView2) {
        int id = ViewIds.card_view;
        CardView cardView2 = (CardView) ViewBindings.findChildViewById(rootView2, id);
        if (cardView2 != null) {
            id = ViewIds.labelText;
            TextView labelText2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
            if (labelText2 != null) {
                id = ViewIds.valueText;
                TextView valueText2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
                if (valueText2 != null) {
                    id = ViewIds.captionText;
                    TextView captionText2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
                    if (captionText2 != null) {
                        return new CardTextBinding((FrameLayout) rootView2, cardView2, labelText2, valueText2,
                                captionText2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
