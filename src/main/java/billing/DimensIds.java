/*
 * Holds two groups of public static int resource ids. The numbered fields are set from fixed
 * literals, and the named fields copy drawable ids from the generated R class when the class
 * loads.
 */
package billing;

import com.dormeria.R;

/**
 * Dimension resource ids.
 */
public abstract class DimensIds {
  /**
   * The fields are not final, so any code can reassign them. A literal here does not follow
   * changes in the generated resource table.
   */
  public static int dimenId0 = 2131165369;
  public static int dimenId1 = 2131165370;

  public static int dimenId2 = 2131165371;
  public static int dimenId3 = 2131165372;
  public static int dimenId4 = 2131165373;
  public static int dimenId5 = 2131165374;
  public static int dimenId6 = 2131165407;
  public static int dimenId7 = 2131165491;
  public static int dimenId8 = 2131165509;
  public static int dimenId9 = 2131165515;

  // Read by name; each points at the resource of that name.
  public static int ic_cancel_24 = R.drawable.ic_cancel_24;
  public static int contact_ticket_24 = R.drawable.contact_ticket_24;
  public static int ic_rebook_24 = R.drawable.ic_rebook_24;
  public static int ic_contact_invoice_24 = R.drawable.ic_contact_invoice_24;
  public static int ic_contact_receipt_24 = R.drawable.ic_contact_receipt_24;
  public static int ic_help_24 = R.drawable.ic_help_24;
}
