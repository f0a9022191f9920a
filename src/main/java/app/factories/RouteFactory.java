package app.factories;

import Zg.e_2;
import Zg.j_2;

import app.feature.FeatureBuilder;

import app.map.MapDrawer;

/**
 * The first provider must yield a MapDrawer and the second a FeatureBuilder.
 */
public final class RouteFactory implements e_2 {
    private final j_2 firstProvider;

    private final j_2 secondProvider;

    public RouteFactory(
            j_2 firstProvider,
            j_2 secondProvider
    ) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static RouteFactory create(
            j_2 firstProvider,
            j_2 secondProvider
    ) {
        return new RouteFactory(firstProvider, secondProvider);
    }

    public static RouteFeature newInstance(MapDrawer mapDrawer, FeatureBuilder aTypesFactory) {
        return new RouteFeature(mapDrawer, aTypesFactory);
    }

    @Override
    public RouteFeature get() {
        // Both providers are resolved on each call, so a new RouteFeature is built per call.
        return newInstance(((MapDrawer) firstProvider.get()), ((FeatureBuilder) secondProvider.get()));
    }
}
