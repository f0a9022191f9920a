/*
 * Exposes login state as a Kotlin Flow, with login and logout commands.
 */
package app.booking;

public interface LoginHost {
    kotlinx.coroutines.flow.Flow getLoginState();

    void login();

    void logout();
}
