/*
 * Two commands, openRoute and closeRoute, neither returning anything.
 */
package app.booking;

public interface NavigationHost {
    void closeRoute();

    void openRoute();
}
