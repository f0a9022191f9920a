/*
 * Account contract: RxJava Observables for the account, its events, state and settings, plus
 * logout, email and name setters and showMarker.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

public interface AccountHost {
    Observable getAccount();

    Observable getAccountEvents();

    Observable getAccountState();

    Observable getSettings();

    void logout();

    void setEmail(@org.jetbrains.annotations.NotNull
            String email);

    void setName(@org.jetbrains.annotations.NotNull
            String name);

    void showMarker(@org.jetbrains.annotations.NotNull
            Object marker);
}
