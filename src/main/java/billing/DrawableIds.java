/*
 * Holds drawable resource ids as public static int fields. Numbered fields take fixed literals,
 * and named fields copy ids from the generated R drawable class when the class loads.
 */
package billing;

import com.dormeria.R;

/**
 * Drawable resource ids.
 */
public abstract class DrawableIds {
  /**
   * These values are non-final literals. Any code can overwrite them, and they stay the same when
   * the generated resource ids change.
   */
  public static int drawableId0 = 2131230936;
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

  // Read by name; each points at the resource of that name.
  public static int ic_more_vert = R.drawable.ic_more_vert;
  public static int ic_no_rides = R.drawable.ic_no_rides;
  public static int ic_location = R.drawable.ic_location;
  public static int ic_destination = R.drawable.ic_destination;
  public static int chevron_right = R.drawable.chevron_right;
  public static int open_in_new_24 = R.drawable.open_in_new_24;
  /**
   * Each named field needs a resource of exactly that name, or the class will not compile.
   */
  public static int recurring_ride_list_item = R.drawable.recurring_ride_list_item;
}
