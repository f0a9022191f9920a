/*
 * Wraps one view as a ViewBinding that has no child views. bind throws NullPointerException for
 * null, and getRoot returns the wrapped view unchanged.
 */
package app.binding3;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class EmptyBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    private EmptyBinding(ConstraintLayout constraintLayout) {
        this.rootView = constraintLayout;
    }

    public static EmptyBinding bind(View view) {
        if (view != null) {
            // A view that is not a ConstraintLayout makes this cast throw ClassCastException.
            return new EmptyBinding((ConstraintLayout) view);
        }
        throw new NullPointerException("rootView");
    }

    @Override // ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
