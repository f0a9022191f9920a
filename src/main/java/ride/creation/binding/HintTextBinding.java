/*
 * Wraps the hint-text layout, whose FrameLayout root must contain one TextView: inflate builds the
 * view tree and bind either resolves that child or throws.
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

public final class HintTextBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final TextView hintText;

    private HintTextBinding(FrameLayout rootView, TextView hintText) {
        this.rootView = rootView;
        this.hintText = hintText;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static HintTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated unattached and is added to parent only when attachToParent is true,
     * which requires a non-null parent.
     */
    public static HintTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.hint_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HintTextBinding bind(View rootView) {
        int id = ViewIds.hintText;
        TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (hintText != null) {
            // The root is cast to FrameLayout, so a root of any other type throws
            // ClassCastException here.
            return new HintTextBinding((FrameLayout) rootView, hintText);
        }
        // Reached only when the lookup returned null; the message carries the resource name of the
        // ID that was searched for.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
