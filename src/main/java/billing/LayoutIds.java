/*
 * Holds two layout resource ids as fixed int literals that can be reassigned.
 */
package billing;

/**
 * Layout resource ids.
 */
public abstract class LayoutIds {
  public static int layoutId0 = 2131427364;
  public static int layoutId1 = 2131427393;
}
