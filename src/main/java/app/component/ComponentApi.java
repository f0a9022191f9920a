/*
 * Exposes the four per-ride values that AppComponent's builder returns from build().
 */
package app.component;

import kotlinx.coroutines.CoroutineScope;

import ride.RideKind;

public interface ComponentApi {
  CoroutineScope getRideScope();

  RideKind getRideKind();

  String getRideId();

  RideStreams getRideStreams();
}
