package app.component;

import app.launch.LaunchScope;

import app.ride.RideKind;

/**
 * Entry points of the built graph, implemented by AppComponent.ComponentImpl.
 */
public interface ComponentApi {
  LaunchScope getUserSession();

  RideKind getAnalytics();

  String getBaseUrl();

  Presenter getAppState();
}
