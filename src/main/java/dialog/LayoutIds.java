/*
 * The dialog layout's id, held as a static field of an abstract holder.
 */
package dialog;

import com.dormeria.R;

/**
 * The edit-text dialog layout.
 */
public abstract class LayoutIds {
  public static int layoutId = R.layout.edit_text_dialog;
}
