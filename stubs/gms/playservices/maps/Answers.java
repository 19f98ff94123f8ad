// Stand-in for the device's Google Play services map (the part of Google Maps that lives on the device,
// not in the app), which can't be had under Robolectric. The app's play-services-maps classes talk to
// Play services through delegate interfaces; this is how the stand-in answers one: a Proxy that answers
// the calls the app makes, by name, and refuses any other.
package playservices.maps;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

abstract class Answers implements InvocationHandler {

    /** A delegate of the given interface answered by this object. */
    <T> T as(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
    }

    /** The answer to a call; UNANSWERED when the stand-in does not answer it. */
    abstract Object answer(Object self, String name, Object[] args);

    static final Object UNANSWERED = new Object();

    @Override
    public final Object invoke(Object self, Method method, Object[] args) {
        Object[] a = args == null ? new Object[0] : args;
        switch (method.getName()) {
            case "equals":
                if (a.length == 1 && method.getParameterTypes()[0] == Object.class) return self == a[0];
                break;
            case "hashCode":
                if (a.length == 0) return System.identityHashCode(self);
                break;
            case "toString":
                if (a.length == 0) return getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(self));
                break;
            case "asBinder":
                return null;
            default:
                break;
        }
        Object answer = answer(self, method.getName(), a);
        if (answer == UNANSWERED) {
            throw new UnsupportedOperationException("The Play services map stand-in does not answer "
                    + method.getDeclaringClass().getSimpleName() + "." + method.getName());
        }
        return answer;
    }
}
