package app.factories;

import Zg.e_2;
import Zg.j_2;

import app.camera.CameraHandler;

/**
 * Builds CameraPadding from a single CameraHandler provider.
 */
public final class SearchFactory implements e_2 {
    private final j_2 provider;

    public SearchFactory(j_2 provider) {
        this.provider = provider;
    }

    public static SearchFactory create(j_2 provider) {
        return new SearchFactory(provider);
    }

    public static CameraPadding newInstance(CameraHandler cameraHandler) {
        return new CameraPadding(cameraHandler);
    }

    /**
     * Resolves the provider on each call, so each CameraPadding gets the current handler.
     */
    @Override
    public CameraPadding get() {
        return newInstance(((CameraHandler) provider.get()));
    }
}
