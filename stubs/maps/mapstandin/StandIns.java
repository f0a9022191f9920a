// Stand-in for the Google Maps renderer (tests and the start command only): nothing renders maps here.
package mapstandin;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/** Builds the SDK's final map classes around delegates that answer nothing; the shadows keep their state. */
final class StandIns {
    private StandIns() {}

    /** A new T from its one-argument constructor, with a delegate that does nothing and returns defaults. */
    static <T> T withIdleDelegate(Class<T> type) {
        return withDelegate(type, null);
    }

    /** A new T from its one-argument constructor, with a delegate answered by handler (null: idle). */
    static <T> T withDelegate(Class<T> type, InvocationHandler handler) {
        try {
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                Class<?>[] parameters = constructor.getParameterTypes();
                if (parameters.length == 1 && parameters[0].isInterface()) {
                    constructor.setAccessible(true);
                    return type.cast(constructor.newInstance(handler == null ? idle(parameters[0]) : Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {parameters[0]}, handler)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no delegate constructor in " + type);
    }

    /**
     * Every delegate call gets false, zero or null back, so an SDK method with no shadow returns
     * nothing useful, where the Play services delegate would answer from the live map.
     */
    static Object idle(Class<?> delegateType) {
        return Proxy.newProxyInstance(delegateType.getClassLoader(), new Class<?>[] {delegateType}, (proxy, method, args) -> {
            Class<?> result = method.getReturnType();
            if (method.getName().equals("equals") && args != null && args.length == 1) return proxy == args[0];
            if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
            if (result == boolean.class) return false;
            if (result == int.class) return 0;
            if (result == float.class) return 0f;
            if (result == double.class) return 0d;
            if (result == long.class) return 0L;
            return null;
        });
    }
}
