package app.booking;

import Lh.o_2;

public interface DrawerHost {
    /**
     * attach requires a non-null fragment manager, per its annotation.
     */
    void attach(@org.jetbrains.annotations.NotNull
            androidx.fragment.app.v_2 fragmentManager);

    o_2 getDrawerEvents();
}
