package app.factories;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.storage.Storage;

/**
 * Builds CameraPadding from a single Storage provider.
 */
public final class SearchFactory implements Factory {
    private final Provider provider;

    public SearchFactory(Provider provider) {
        this.provider = provider;
    }

    public static SearchFactory create(Provider provider) {
        return new SearchFactory(provider);
    }

    public static CameraPadding newInstance(Storage storage) {
        return new CameraPadding(storage);
    }

    /**
     * Resolves the provider on each call, so each CameraPadding gets the current storage.
     */
    @Override
    public CameraPadding get() {
        return newInstance(((Storage) provider.get()));
    }
}
