package billing;

/**
 * Drawable resource ids.
 */
public abstract class DrawableIds {
  /**
   * Not final, so callers read these values at runtime instead of inlining them.
   */
  public static int drawableId0 = 2131230936;
  /**
   * The ids are not contiguous (2131231074 then 2131231076), so no id can be computed by adding an
   * offset to another.
   */
  public static int drawableId1 = 2131231073;
  public static int drawableId2 = 2131231074;
  public static int drawableId3 = 2131231076;
  public static int drawableId4 = 2131231121;
  public static int drawableId5 = 2131231252;
  public static int drawableId6 = 2131231347;
  public static int drawableId7 = 2131231540;
  public static int drawableId8 = 2131231541;
  public static int drawableId9 = 2131231542;
  public static int drawableId10 = 2131231543;
}
