package billing;

import androidx.fragment.app.q_2;

import ixvilin.BookingActionKeys;

import commands.ShowMessageCommand;

import kotlin.NoWhenBranchMatchedException;

import messages.UiMessage;

import navigation.Navigator;

import style.MessageStyle;

/**
 * Static entry points that delegate to private helpers.
 */
public abstract class EventDispatchKt {
   public static final int tabIndex(BookingActionKeys key) {
      return toIndex(key);
   }

   public static final void dispatch(Navigator navigator, String eventId, MessageStyle style, String errorMessage) {
      sendEvent(navigator, eventId, style, errorMessage);
   }

   /**
    * The dialog is returned as q_2, so callers see only that type.
    */
   public static final q_2 newDialog(boolean dismissible) {
      BookingOptionsDialog dialog = new BookingOptionsDialog();
      dialog.setDismissible(dismissible);
      return dialog;
   }

   // Maps each key to its index.
   private static final int toIndex(BookingActionKeys $this$toIndex) {
      if ($this$toIndex instanceof BookingActionKeys.Action.Details) {
         return 0;
      } else if ($this$toIndex instanceof BookingActionKeys.Action.Cancel) {
         return 1;
      } else if ($this$toIndex instanceof BookingActionKeys.Action.Rebook) {
         return 2;
      } else if ($this$toIndex instanceof BookingActionKeys.Action.Share) {
         return 3;
      } else if ($this$toIndex instanceof BookingActionKeys.Action.Rate) {
         return 4;
      } else if ($this$toIndex instanceof BookingActionKeys.Action.Tip) {
         return 5;
      } else if ($this$toIndex instanceof BookingActionKeys.Action.Receipt) {
         return 6;
      } else if ($this$toIndex instanceof BookingActionKeys.Action.Support) {
         return 7;
      } else if (!($this$toIndex instanceof BookingActionKeys.Action.Dismiss) && !($this$toIndex instanceof BookingActionKeys.Other.Fallback)) {
         throw new NoWhenBranchMatchedException();
      } else {
         return 8;
      }
   }

   /**
    * Wraps the arguments into a single text message and sends it through the navigator as one
    * show-message command.
    */
   private static final void sendEvent(Navigator $this$sendEvent, String eventId, MessageStyle style, String errorMessage) {
      $this$sendEvent.send(new ShowMessageCommand(new UiMessage.Text(eventId, style, errorMessage)));
   }
}
