package app.booking;

import Lh.o_2;

public interface AccountHost {
    o_2 getAccount();

    o_2 getAccountEvents();

    o_2 getAccountState();

    o_2 getSettings();

    void logout();

    void setEmail(@org.jetbrains.annotations.NotNull
            String email);

    void setName(@org.jetbrains.annotations.NotNull
            String name);

    /**
     * showMarker requires a non-null marker. setEmail and setName likewise reject null by
     * annotation.
     */
    void showMarker(@org.jetbrains.annotations.NotNull
            X4.n_2 marker);
}
