/*
 * Gives typed access to the card view and the three text views of the card-text layout, whose root
 * is a FrameLayout. Both inflate overloads build the layout and pass its root to bind. bind looks
 * up each child in turn and builds the binding only when all four are found; otherwise it throws,
 * naming the first ID that was missing.
 */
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

public final class CardTextBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final CardView cardView;

    public final TextView captionText;

    public final TextView labelText;

    public final TextView valueText;

    private CardTextBinding(FrameLayout rootView, CardView cardView, TextView labelText, TextView valueText,
                            TextView captionText) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.labelText = labelText;
        this.valueText = valueText;
        this.captionText = captionText;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a parent and stays detached.
     */
    public static CardTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CardTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // while still returning the layout's own root; attaching is then done by hand, and a null
        // parent with attachToParent true fails at addView.
        View root = inflater.inflate(LayoutIds.card_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CardTextBinding bind(View rootView) {
        // id is overwritten before every lookup, so when the chain falls through it still holds
        // the ID that was not found; for example, a missing label view leaves id at
        // ViewIds.labelText for the exception message.
        int id = ViewIds.card_view;
        CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
        if (cardView != null) {
            id = ViewIds.labelText;
            TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText != null) {
                id = ViewIds.valueText;
                TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (valueText != null) {
                    id = ViewIds.captionText;
                    TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (captionText != null) {
                        // The root is cast to FrameLayout here, so a root of any other type throws
                        // ClassCastException even when every child exists.
                        return new CardTextBinding((FrameLayout) rootView, cardView, labelText, valueText,
                                captionText);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
