/*
 * View binding for a dialog layout with a button, a title, an icon, a text input inside its input
 * layout, and a message. bind looks up the six child views by id in a fixed order and stops at the
 * first lookup that returns null. If all six are found, it casts the root to ConstraintLayout and
 * stores everything in final fields. inflate creates the layout without attaching it, adds it to
 * the parent only when asked, and then hands it to bind, so both entry points return the same kind
 * of object.
 */
package app.binding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dialog.ViewIds;
import dialog.LayoutIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class EditTextDialogBinding implements ViewBinding {
  public final Button positiveButton;

  public final TextView titleText;

  public final ImageView iconImage;

  public final TextInputEditText inputField;

  public final TextInputLayout inputLayout;

  public final TextView messageText;

  private final ConstraintLayout root;

  private EditTextDialogBinding(ConstraintLayout root, Button positiveButton, TextView titleText,
      ImageView iconImage, TextInputEditText inputField, TextInputLayout inputLayout,
      TextView messageText) {
    this.root = root;
    this.positiveButton = positiveButton;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.inputField = inputField;
    this.inputLayout = inputLayout;
    this.messageText = messageText;
  }

  /**
   * Each lookup reuses i before the search, so when a lookup fails, i still holds the id that
   * failed; for example, if the title lookup returns null, i equals ViewIds.titleId.
   */
  public static EditTextDialogBinding bind(View rootView) {
    int i = ViewIds.positiveButtonId;
    Button positiveButton = (Button) ViewBindings.findChildViewById(rootView, i);
    if (positiveButton != null) {
      i = ViewIds.titleId;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, i);
      if (titleText != null) {
        i = ViewIds.iconId;
        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, i);
        if (iconImage != null) {
          i = ViewIds.inputId;
          TextInputEditText inputField = (TextInputEditText) ViewBindings.findChildViewById(rootView, i);
          if (inputField != null) {
            i = ViewIds.inputLayoutId;
            TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, i);
            if (inputLayout != null) {
              i = ViewIds.messageId;
              TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, i);
              if (messageText != null) {
                // The root cast throws ClassCastException if the given view is not a
                // ConstraintLayout, even when all six children were found.
                return new EditTextDialogBinding((ConstraintLayout) rootView, positiveButton, titleText, iconImage, inputField, inputLayout, messageText);
              }
            }
          }
        }
      }
    }

    // Only reached when a lookup failed; the resource name of i makes the exception message point
    // at the first missing view, not at every missing one.
    String missingId = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static EditTextDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false makes this call return the new layout root rather than
    // the parent, which is the view bind needs.
    View root = inflater.inflate(LayoutIds.layoutId, parent, false);
    // Attaching by hand keeps the returned binding rooted at the inflated view; parent must be
    // non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }

  @Override
  public ConstraintLayout getRoot() {
    // The root is the same view that was passed to bind.
    return this.root;
  }
}
