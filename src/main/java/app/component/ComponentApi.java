package app.component;

import kotlinx.coroutines.CoroutineScope;

import ride.RideKind;

/**
 * Entry points of the built graph, implemented by AppComponent.ComponentImpl.
 */
public interface ComponentApi {
  CoroutineScope getUserSession();

  RideKind getAnalytics();

  String getBaseUrl();

  RideStreams getAppState();
}
