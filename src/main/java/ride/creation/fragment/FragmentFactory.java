package ride.creation.fragment;

import androidx.fragment.app.Fragment;

import app.map.MapFragment;

public abstract class FragmentFactory {

    /**
     * Returns a new MapFragment on every call; nothing is cached.
     */
    public static final Fragment createFragment() {
        return new MapFragment();
    }

}
