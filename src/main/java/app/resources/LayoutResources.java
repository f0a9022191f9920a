/*
 * Public static int layout resource id, reassignable because not final.
 */
package app.resources;

public abstract class LayoutResources {

  public static int layoutResId = 2131427382;
}
