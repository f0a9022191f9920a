/*
 * Maps a navigation destination to the Fragment that shows it.
 */
package app.fragments;

import androidx.fragment.app.Fragment;

import com.dormeria.lib.navigator.destination.Destination;

public interface FragmentFactory {
    Fragment createFragment(Destination screen);
}
