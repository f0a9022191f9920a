package ride.creation.bottomsheet;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.booking.OptionsSheetViewModel;

/**
 * Factory that builds OptionsBottomSheetContent from an OptionsSheetViewModel, which it reads from
 * the stored provider each time get runs.
 */
public final class OptionsBottomSheetContentFactory implements Factory {
    private final Provider provider;

    public OptionsBottomSheetContentFactory(Provider provider) {
        this.provider = provider;
    }

    public static OptionsBottomSheetContentFactory create(Provider provider) {
        return new OptionsBottomSheetContentFactory(provider);
    }

    /**
     * Static route for building the content directly from a view model, without the provider.
     */
    public static OptionsBottomSheetContent newInstance(OptionsSheetViewModel optionsSheetViewModel) {
        return new OptionsBottomSheetContent(optionsSheetViewModel);
    }

    /**
     * A provider value that is not an OptionsSheetViewModel makes the cast throw.
     */
    @Override
    public OptionsBottomSheetContent get() {
        return newInstance((OptionsSheetViewModel) this.provider.get());
    }
}
