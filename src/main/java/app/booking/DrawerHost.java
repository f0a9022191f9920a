/*
 * Attaches to an AndroidX FragmentManager and exposes drawer events as an RxJava Observable.
 */
package app.booking;

import io.reactivex.rxjava3.core.Observable;

public interface DrawerHost {
    void attach(@org.jetbrains.annotations.NotNull
            androidx.fragment.app.FragmentManager fragmentManager);

    Observable getDrawerEvents();
}
