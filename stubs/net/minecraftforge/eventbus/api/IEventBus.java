/* Stand-in for the host's event bus: listeners found by @SubscribeEvent on an object (instance methods) or a class (static methods), called by priority; post answers whether the event was cancelled. */
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class IEventBus {
    private record Listener(Object target, Method method, SubscribeEvent info) {}
    private final List<Listener> listeners = new ArrayList<>();
    public synchronized void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method m : type.getDeclaredMethods()) {
            SubscribeEvent info = m.getAnnotation(SubscribeEvent.class);
            // A static listener on an object, or an instance listener on a class, is skipped
            // silently here, while the Forge event bus throws IllegalArgumentException for that
            // mismatch.
            if (info == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) throw new IllegalArgumentException("Listener " + m + " must take one event");
            m.setAccessible(true);
            listeners.add(new Listener(statics ? null : target, m, info));
        }
        listeners.sort(Comparator.comparing(l -> l.info().priority()));
    }
    public boolean post(Event event) {
        List<Listener> snapshot; synchronized (this) { snapshot = List.copyOf(listeners); }
        for (Listener l : snapshot) {
            if (!l.method().getParameterTypes()[0].isInstance(event) || event.isCanceled() && !l.info().receiveCanceled()) continue;
            try { l.method().invoke(l.target(), event); }
            catch (InvocationTargetException e) { throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause()); }
            catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        }
        return event.isCanceled();
    }
}
