/*
 * Static ids of the dialog's views, for finding them with findViewById in the inflated layout.
 */
package dialog;

import com.dormeria.R;

/**
 * View ids of the edit-text dialog layout.
 */
public abstract class ViewIds {
  public static int positiveButtonId = R.id.positiveButton;
  public static int titleId = R.id.dialogTitle;
  public static int iconId = R.id.dialogIcon;
  public static int inputId = R.id.dialogInput;
  public static int inputLayoutId = R.id.dialogInputLayout;
  public static int messageId = R.id.dialogMessage;
}
