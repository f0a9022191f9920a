/*
 * Keeps the e-mail field's placeholder string id in one static field.
 */
package app.resources;

import com.dormeria.R;

public abstract class StringIds {
  public static int emailPlaceholder = R.string.email_placeholder;
}
