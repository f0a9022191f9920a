/*
 * Binds the message-text layout: inflate creates the FrameLayout-rooted tree and bind looks up its
 * one required TextView, which it exposes as messageText.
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

public final class MessageTextBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final TextView messageText;

    private MessageTextBinding(FrameLayout rootView, TextView messageText) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static MessageTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params during inflation; the root is added to it afterwards,
     * and only when attachToParent is true, so the parent must be non-null in that case.
     */
    public static MessageTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.message_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MessageTextBinding bind(View rootView) {
        // Whatever view is found under this ID becomes messageText, and if none is found the
        // exception below reports this same ID.
        int id = ViewIds.hintText;
        TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (messageText != null) {
            // Casting the root to FrameLayout means a root of another type fails with
            // ClassCastException, not with the missing-view exception.
            return new MessageTextBinding((FrameLayout) rootView, messageText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
