/*
 * Static helpers around OptionItem values: they map an option to a fixed position, create the
 * options dialog and send a text message through the navigator. Each public method forwards to a
 * private one with the same arguments.
 */
package billing;

import androidx.fragment.app.Fragment;

import billing.options.OptionItem;

import com.dormeria.lib.navigator.destination.ShowMessageCommand;

import kotlin.NoWhenBranchMatchedException;

import messages.UiMessage;

import navigation.Navigator;

import style.MessageStyle;

public abstract class EventDispatchKt {
   public static final int optionIndex(OptionItem key) {
      return toIndex(key);
   }

   public static final void dispatch(Navigator navigator, String rideId, MessageStyle style, String itemId) {
      sendEvent(navigator, rideId, style, itemId);
   }

   /**
    * The dialog is returned as a Fragment, so callers see only that type.
    */
   public static final Fragment newDialog(boolean dismissible) {
      BookingOptionsDialog dialog = new BookingOptionsDialog();
      // The flag is set before the dialog is returned, so callers get it already configured.
      dialog.setDismissible(dismissible);
      return dialog;
   }

   // Maps each key to its index.
   private static final int toIndex(OptionItem key) {
      // The checks run in this order. A key that matches none of the listed subtypes, null
      // included, throws NoWhenBranchMatchedException. Ride and Series share index 8, so the index
      // alone does not tell them apart.
      if (key instanceof OptionItem.RideLink) {
         return 0;
      } else if (key instanceof OptionItem.Cancel) {
         return 1;
      } else if (key instanceof OptionItem.Ticket) {
         return 2;
      } else if (key instanceof OptionItem.Details) {
         return 3;
      } else if (key instanceof OptionItem.Invoice) {
         return 4;
      } else if (key instanceof OptionItem.Receipt) {
         return 5;
      } else if (key instanceof OptionItem.Link) {
         return 6;
      } else if (key instanceof OptionItem.ExternalLink) {
         return 7;
      } else if (!(key instanceof OptionItem.Ride) && !(key instanceof OptionItem.Series)) {
         throw new NoWhenBranchMatchedException();
      } else {
         return 8;
      }
   }

   /**
    * Wraps the arguments into a single item and opens it through the navigator as one
    * destination.
    */
   private static final void sendEvent(Navigator navigator, String rideId, MessageStyle style, String itemId) {
      // The three arguments go into UiMessage.Text in the same order as this method's parameters.
      navigator.navigate(new ShowMessageCommand(new UiMessage.Text(rideId, style, itemId)));
   }
}
