/*
 * Public static int resource ids, not final, so they are reassignable.
 */
package app.resources;

public abstract class DrawableResources {

  public static int iconResId = 2131231339;

  public static int ORIGIN_TITLE = com.dormeria.R.string.ORIGIN_TITLE;
}
