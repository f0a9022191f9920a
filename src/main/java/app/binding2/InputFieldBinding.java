/*
 * Turns an inflated text-input layout into typed view references. inflate inflates the layout
 * resource and passes the root to bind, which finds the required edit-text child by ID. If that
 * child is absent, bind throws a NullPointerException naming the resource. The root is cast to
 * TextInputLayout and kept as both the root and inputLayout.
 */
package app.binding2;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.DrawableResources;
import app.resources.LayoutResources;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class InputFieldBinding implements ViewBinding {
    private final TextInputLayout rootView;
    public final TextInputEditText editText;
    public final TextInputLayout inputLayout;

    private InputFieldBinding(TextInputLayout rootView, TextInputEditText editText, TextInputLayout inputLayout) {
        this.rootView = rootView;
        this.editText = editText;
        this.inputLayout = inputLayout;
    }

    @Override
    public TextInputLayout getRoot() {
        return rootView;
    }

    public static InputFieldBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static InputFieldBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attachToRoot false means bind gets the layout root, not the parent. When
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(LayoutResources.layoutResId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InputFieldBinding bind(View view) {
        // A child that is not a TextInputEditText, or a root that is not a TextInputLayout, fails
        // with ClassCastException.
        int id = DrawableResources.iconResId;
        TextInputEditText editText = (TextInputEditText) ViewBindings.findChildViewById(view, id);
        if (editText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root layout doubles as the input layout
        TextInputLayout textInputLayout = (TextInputLayout) view;
        return new InputFieldBinding(textInputLayout, editText, textInputLayout);
    }
}
