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

public final class MessageTextBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final TextView messageText;

    private MessageTextBinding(FrameLayout rootView2, TextView messageText2) {
        this.rootView = rootView2;
        this.messageText = messageText2;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * No parent is given, so the view is created detached and without parent layout params.
     */
    public static MessageTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MessageTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.message_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Needs exactly one child view, and if it is missing the exception names the id that was
     * looked up. A root that is not a FrameLayout throws ClassCastException.
     */
    public static MessageTextBinding bind(View rootView2) {
        int id = ViewIds.hintText;
        TextView messageText2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
        if (messageText2 != null) {
            return new MessageTextBinding((FrameLayout) rootView2, messageText2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
