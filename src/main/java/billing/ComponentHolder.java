package billing;

/**
 * Component interface holds contract that this module provides to rest of the application
 */
public interface ComponentHolder {
    /**
     * Provides the screen view model
     */
    SettingsViewModel getViewModel();
}
