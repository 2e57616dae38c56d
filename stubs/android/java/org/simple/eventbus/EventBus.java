// Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves: delivers a posted event to the
// registered @Subscriber methods whose tag matches and whose single parameter accepts the event.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

    public static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> subscriptions = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.target == subscriber) {
                    return;
                }
            }
            // the platform's own classes hold no subscribers
            for (Class<?> c = subscriber.getClass(); c != null && !isPlatformClass(c); c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subscriber annotation = m.getAnnotation(Subscriber.class);
                    if (annotation != null && m.getParameterTypes().length == 1) {
                        m.setAccessible(true);
                        subscriptions.add(new Subscription(subscriber, m, annotation.tag(), annotation.mode()));
                    }
                }
            }
        }
    }

    private static boolean isPlatformClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            for (int i = subscriptions.size() - 1; i >= 0; i--) {
                if (subscriptions.get(i).target == subscriber) {
                    subscriptions.remove(i);
                }
            }
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        if (event == null) {
            return;
        }
        List<Subscription> matches = new ArrayList<>();
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.tag.equals(tag) && s.method.getParameterTypes()[0].isInstance(event)) {
                    matches.add(s);
                }
            }
        }
        for (final Subscription s : matches) {
            if (s.mode == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                final Object e = event;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        s.deliver(e);
                    }
                });
            } else {
                s.deliver(event);
            }
        }
    }

    private class Subscription {
        final Object target;
        final Method method;
        final String tag;
        final ThreadMode mode;

        Subscription(Object target, Method method, String tag, ThreadMode mode) {
            this.target = target;
            this.method = method;
            this.tag = tag;
            this.mode = mode;
        }

        void deliver(Object event) {
            // skipped when the subscriber was unregistered before a queued delivery ran
            synchronized (subscriptions) {
                if (!subscriptions.contains(this)) {
                    return;
                }
            }
            try {
                method.invoke(target, event);
            } catch (IllegalAccessException e) {
                Log.e("EventBus", "cannot call " + method, e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }
}
