package app.resources;

public abstract class DrawableResources {

  /**
   * Android resource ID for the icon drawable. It must match the built resource table.
   */
  public static int iconResId = 2131231339;
}
