/*
 * Holds a single resource id as a fixed int literal that can be reassigned.
 */
package billing;

/**
 * Resource ids.
 */
public abstract class StyleIds {
  public static int styleId0 = 2131689473;
}
