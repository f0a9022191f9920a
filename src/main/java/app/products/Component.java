/*
 * The ride-flow graph's single entry point, which returns a RideFlow.
 */
package app.products;

/**
 * Entry point of the ride-flow graph; the implementation returns a new instance per call.
 */
public interface Component {
  RideFlow createViewModel();
}
