package billing;

import androidx.lifecycle.g0_2;

import zi.P_2;
import zi.g_2;

/**
 * Screen view model
 */
public abstract class SettingsViewModel extends g0_2 {
    // region state updates

  public abstract void openPrimary();
  /**
   * The subclass decides what each of these actions does; this type fixes only the signatures.
   */
  public abstract void openSecondary();
  public abstract void openTertiary();
  /**
   * No range is enforced on step here.
   */
  public abstract void setStep(int step);
  public abstract void onTitleChanged(String title);
  public abstract void onSubtitleChanged(String subtitle);
  public abstract void onInputChanged(String filter);
  public abstract void onSelectionChanged(String selection);
  public abstract g_2 showLoading();
  public abstract void showError(String error);
  public abstract g_2 hideLoading();
  public abstract g_2 showContent();
  // endregion

  // region state accessors

  /** Exposes the model state */
  public abstract P_2 getState();
  // endregion
}
