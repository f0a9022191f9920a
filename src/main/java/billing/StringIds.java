/*
 * Holds string resource ids as public static int fields. The first block uses fixed numeric
 * literals, first under numbered names and then under lettered names. The second block copies ids
 * from the generated R string class by resource name when the class loads, so those fields follow
 * the resource table and the literals do not.
 */
package billing;

import com.dormeria.R;

/**
 * String resource ids.
 */
public abstract class StringIds {
  /**
   * The fields are non-final and static. Any code can overwrite a value, and every reader then
   * sees the new value.
   */
  public static int stringId0 = 2131820571;
  public static int stringId1 = 2131820655;
  public static int stringId2 = 2131820656;
  public static int stringId3 = 2131820657;
  public static int stringId4 = 2131820658;
  public static int stringId5 = 2131820659;
  public static int stringId6 = 2131820660;
  public static int stringId7 = 2131820661;
  public static int stringId8 = 2131820662;
  public static int stringId9 = 2131820663;
  public static int stringId10 = 2131820664;
  public static int stringId11 = 2131820665;
  public static int stringId12 = 2131820666;
  public static int stringId13 = 2131820668;
  public static int stringId14 = 2131820669;
  public static int stringId15 = 2131820670;
  public static int stringId16 = 2131820671;
  public static int stringId17 = 2131820672;
  public static int stringId18 = 2131820673;
  public static int stringId19 = 2131820674;
  public static int stringId20 = 2131820675;
  public static int stringId21 = 2131820676;
  /**
   * Each field is read on its own by name. Renaming one breaks every reader that refers to the old
   * name, even though its value stays the same.
   */
  public static int stringId22 = 2131820838;
  public static int stringId23 = 2131820839;
  public static int stringId24 = 2131820844;
  public static int stringId25 = 2131821274;
  public static int stringIdA = 2131821275;
  public static int stringIdB = 2131821276;
  public static int stringIdC = 2131821277;
  public static int stringIdD = 2131821278;
  public static int stringIdE = 2131821279;
  public static int stringIdF = 2131821280;
  public static int stringIdG = 2131821403;
  public static int stringIdH = 2131821404;
  public static int stringIdI = 2131821405;
  public static int stringIdJ = 2131821406;
  public static int stringIdK = 2131821408;
  public static int stringIdL = 2131821409;
  public static int stringIdM = 2131821410;

  // Read by name; each points at the resource of that name.
  public static int contact_option_cancel = R.string.contact_option_cancel;
  public static int contact_cta_ticket = R.string.contact_cta_ticket;
  public static int contact_option_rebook = R.string.contact_option_rebook;
  public static int contact_option_invoice = R.string.contact_option_invoice;
  public static int contact_option_receipt = R.string.contact_option_receipt;
  public static int contact_option_external = R.string.contact_option_external;
  public static int contact_option_view_details = R.string.contact_option_view_details;
  public static int contact_option_cancel_series = R.string.contact_option_cancel_series;
  public static int bookings_settings_title = R.string.bookings_settings_title;
  public static int ongoing_ride_message = R.string.ongoing_ride_message;
  public static int booked_rides_cast_error = R.string.booked_rides_cast_error;
  public static int booked_rides_pick_up = R.string.booked_rides_pick_up;
  public static int booked_rides_drop_off = R.string.booked_rides_drop_off;
  public static int booked_rides_series = R.string.booked_rides_series;
  public static int booked_rides_no_rides = R.string.booked_rides_no_rides;
  public static int booked_rides_more_options = R.string.booked_rides_more_options;
  /**
   * failed_payment and failedPaymentLabel are separate fields that read separate resources.
   */
  public static int failed_payment = R.string.failed_payment;
  public static int ride_cancelled = R.string.ride_cancelled;
  public static int from_to_time = R.string.from_to_time;
  public static int format_ride_count = R.string.format_ride_count;
  /**
   * Snake_case and camelCase resource names both appear here. Each field must match an existing
   * string resource with exactly that name, or the class will not compile.
   */
  public static int startLocationLabel = R.string.startLocationLabel;
  public static int destinationLabel = R.string.destinationLabel;
  public static int failedPaymentLabel = R.string.failedPaymentLabel;
  public static int cancelledLabel = R.string.cancelledLabel;
  public static int imminentTimeLabel = R.string.imminentTimeLabel;
  public static int pickupTimeLabel = R.string.pickupTimeLabel;
}
