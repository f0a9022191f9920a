/*
 * Contract exposing history and details streams plus a refresh trigger.
 */
package app.factories;

import io.reactivex.rxjava3.core.Observable;

public interface DetailsSource {
    void refresh();

    Observable getHistory();

    Observable getDetails();
}
