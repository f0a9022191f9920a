package trip;

/**
 * A trip's options, as BookingHost.setOptions takes them.
 */
public interface TripOptions {
}
