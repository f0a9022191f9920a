/*
 * Stateless singleton FragmentLifecycleHook. Its layout is the content function read once from
 * LoadingComposableSingletons when the class initializes, and its bind adds nothing to the
 * interface's default behavior.
 */
package ride.creation.bottomsheet;

import app.rx.FragmentLifecycleHook;

import androidx.fragment.app.Fragment;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import kotlin.jvm.functions.Function3;

public final class NavigationAction implements FragmentLifecycleHook<Fragment> {
    public static final NavigationAction INSTANCE = new NavigationAction();
    /**
     * Read once during class initialization; getLayout returns this same object on every call.
     */
    private static final Function3 function = LoadingComposableSingletons.INSTANCE.getContent();

    private NavigationAction() {
    }

    @Override // app.rx.FragmentLifecycleHook
    public Function3 getLayout() {
        return function;
    }

    @Override // app.rx.FragmentLifecycleHook
    public void bind(Fragment fragment, CompositeDisposable disposables) {
        FragmentLifecycleHook.super.bind(fragment, disposables);
    }
}
