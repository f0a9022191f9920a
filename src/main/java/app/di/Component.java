/*
 * Single entry point for getting a NewRidePassengerOptionsViewModel from the graph.
 */
package app.di;

public interface Component {
    NewRidePassengerOptionsViewModel createScreen();
}
