// Stand-in for the event bus library (no registry serves it): the members the app calls.
package com.mcxiaoke.bus;

import android.os.Handler;
import android.os.Looper;

import com.mcxiaoke.bus.annotation.BusReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls every registered object's @BusReceiver methods whose one parameter accepts a posted
 * event, on the main thread: at once when posted there, else through the main looper.
 */
public class Bus {
    private static final Bus DEFAULT = new Bus();

    private final Map<Object, List<Method>> receivers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Bus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object target) {
        List<Method> methods = new ArrayList<>();
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(BusReceiver.class) && method.getParameterTypes().length == 1)
                methods.add(method);
        }
        receivers.put(target, methods);
    }

    public synchronized void unregister(Object target) {
        receivers.remove(target);
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    private void dispatch(Object event) {
        List<Map.Entry<Object, List<Method>>> targets;
        synchronized (this) {
            targets = new ArrayList<>(receivers.entrySet());
        }
        for (Map.Entry<Object, List<Method>> target : targets) {
            for (Method method : target.getValue()) {
                // A receiver unregistered by an earlier one in this round hears no more.
                if (method.getParameterTypes()[0].isInstance(event) && isRegistered(target.getKey()))
                    invoke(target.getKey(), method, event);
            }
        }
    }

    private synchronized boolean isRegistered(Object target) {
        return receivers.containsKey(target);
    }

    private static void invoke(Object target, Method method, Object event) {
        try {
            method.invoke(target, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            if (cause instanceof Error)
                throw (Error) cause;
            throw new IllegalStateException(cause);
        }
    }
}
