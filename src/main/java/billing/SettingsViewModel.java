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

  public abstract Flow<RideRequest> openPrimary();
  /**
   * The subclass decides what each of these actions does; this type fixes only the signatures.
   */
  public abstract Flow<String> openSecondary();
  public abstract Flow<TextResource> openTertiary();
  /**
   * No range is enforced on step here.
   */
  public abstract void setStep(int step);
  public abstract void onTitleChanged(String title);
  public abstract void onSubtitleChanged(String subtitle);
  public abstract void onInputChanged(String filter);
  public abstract void onSelectionChanged(String selection);
  public abstract void showLoading();
  public abstract void showError(String error);
  public abstract void hideLoading();
  public abstract void showContent();
  // endregion

  // region state accessors

  /** Exposes the model state */
  public abstract StateFlow<ViewState> getState();
  // endregion
}
