package app.booking;

import io.reactivex.rxjava3.core.Observable;

/**
 * Single getter for the profile. Nothing here updates it.
 */
public interface ProfileHost {
    Observable getProfile();
}
