package ride.creation.fragment;

import androidx.fragment.app.q_2;

public abstract class FragmentFactory {

    /**
     * Returns a new RideCreationFragment on every call; nothing is cached.
     */
    public static final q_2 createFragment() {
        return new RideCreationFragment();
    }

}
