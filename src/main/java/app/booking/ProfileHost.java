package app.booking;

import Lh.o_2;

/**
 * Single getter for the profile. Nothing here updates it.
 */
public interface ProfileHost {
    o_2 getProfile();
}
