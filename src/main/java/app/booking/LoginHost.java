package app.booking;

/**
 * login and logout take no arguments and return nothing. State is read through getLoginState.
 */
public interface LoginHost {
    zi.g_2 getLoginState();

    void login();

    void logout();
}
