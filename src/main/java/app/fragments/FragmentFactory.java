package app.fragments;

import androidx.fragment.app.q_2;

import app.screens.Screen;

/**
 * Maps each Screen to the fragment that shows it.
 */
public interface FragmentFactory {
    q_2 createFragment(Screen screen);
}
