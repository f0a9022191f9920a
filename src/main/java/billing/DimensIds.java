package billing;

/**
 * Dimension resource ids.
 */
public abstract class DimensIds {
  /**
   * Not final, so callers read these values at runtime instead of inlining them.
   */
  public static int dimenId0 = 2131165369;
  public static int dimenId1 = 2131165370;

  /**
   * The ids increase but have gaps (for example 2131165374 to 2131165407), so no id can be worked
   * out from its neighbour.
   */
  public static int dimenId2 = 2131165371;
  public static int dimenId3 = 2131165372;
  public static int dimenId4 = 2131165373;
  public static int dimenId5 = 2131165374;
  public static int dimenId6 = 2131165407;
  public static int dimenId7 = 2131165491;
  public static int dimenId8 = 2131165509;
  public static int dimenId9 = 2131165515;
}
