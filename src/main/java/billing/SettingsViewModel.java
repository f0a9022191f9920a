package billing;

import androidx.lifecycle.ViewModel;

import billing.request.RideRequest;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

import text.TextResource;

/**
 * Screen view model
 */
public abstract class SettingsViewModel extends ViewModel {
    // region state updates

  public abstract Flow<RideRequest> rebookRequests();
  /**
   * The subclass decides what each of these actions does; this type fixes only the signatures.
   */
  public abstract Flow<String> ridesToOpen();
  public abstract Flow<TextResource> messages();
  /**
   * No range is enforced on index here.
   */
  public abstract void selectTab(int index);
  public abstract void rebook(String rideId);
  public abstract void rebookNextWeek(String rideId);
  public abstract void rebookReturn(String rideId);
  public abstract void rebookTomorrow(String rideId);
  public abstract void loadMore();
  public abstract void openRide(String rideId);
  public abstract void refresh();
  public abstract void closeFailedPayments();
  // endregion

  // region state accessors

  /** Exposes the model state */
  public abstract StateFlow<ViewState> getState();
  // endregion
}
