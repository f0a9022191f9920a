/*
 * Factory that builds TimeSelectionBottomSheetContent from a TimeSelectionViewModel, which it
 * reads from the stored provider each time get runs.
 */
package ride.creation.bottomsheet;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ride.creation.viewmodel.TimeSelectionViewModel;

public final class TimeSelectionBottomSheetContentFactory implements Factory {
    private final Provider provider;

    public TimeSelectionBottomSheetContentFactory(Provider provider) {
        this.provider = provider;
    }

    public static TimeSelectionBottomSheetContentFactory create(Provider provider) {
        return new TimeSelectionBottomSheetContentFactory(provider);
    }

    /**
     * Static route that builds the content directly from a given view model, skipping the
     * provider.
     */
    public static TimeSelectionBottomSheetContent newInstance(TimeSelectionViewModel timeSelectionViewModel) {
        return new TimeSelectionBottomSheetContent(timeSelectionViewModel);
    }

    /**
     * Throws ClassCastException if the provider's value is not a TimeSelectionViewModel.
     */
    @Override
    public TimeSelectionBottomSheetContent get() {
        return newInstance((TimeSelectionViewModel) this.provider.get());
    }
}
