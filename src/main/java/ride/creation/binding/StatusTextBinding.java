/*
 * Binds the status-text layout: inflate builds the FrameLayout-rooted tree and bind either
 * resolves its one required TextView or throws, naming that view's ID.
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

public final class StatusTextBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final TextView statusText;

    private StatusTextBinding(FrameLayout rootView, TextView statusText) {
        this.rootView = rootView;
        this.statusText = statusText;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static StatusTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated unattached and is added to parent only when attachToParent is true; a
     * null parent in that case throws at addView.
     */
    public static StatusTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.status_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static StatusTextBinding bind(View rootView) {
        int id = ViewIds.statusText;
        // A lookup result of null means the layout lacks this ID, and control falls through to the
        // throw below.
        TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (statusText != null) {
            // The root is cast to FrameLayout, so a root of any other type throws
            // ClassCastException here.
            return new StatusTextBinding((FrameLayout) rootView, statusText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
