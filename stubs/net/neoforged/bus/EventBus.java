// Stand-in for NeoForge's net.neoforged.bus.EventBus: plain replacement written for this mod, see README.
package net.neoforged.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.IModBusEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, EventPriority priority, Consumer<Event> action, Map<Class<?>, Boolean> matches) {
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Class<?> markerType;

    // With a marker type (the mod bus: IModBusEvent) only such events are taken by register(); without one, all others.
    public EventBus(Class<?> markerType) {
        this.markerType = markerType;
    }

    private boolean accepts(Class<?> type) {
        return markerType != null ? markerType.isAssignableFrom(type) : !IModBusEvent.class.isAssignableFrom(type);
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        // Methods of the wrong kind (static for an object, instance for a class) are skipped here,
        // and a target left with none registers nothing; NeoForge throws IllegalArgumentException
        // in both cases.
        for (Method m : cls.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) {
                continue;
            }
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method needs one Event parameter: " + m);
            }
            Class<?> type = m.getParameterTypes()[0];
            if (!accepts(type)) {
                continue;
            }
            m.setAccessible(true);
            Object receiver = isClass ? null : target;
            add(new Listener(type, sub.priority(), e -> invoke(m, receiver, e), null));
        }
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof RuntimeException r) throw r;
            if (ex.getCause() instanceof Error err) throw err;
            throw new RuntimeException(ex.getCause());
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        // NeoForge resolves the lambda's event type when it is added; here the type is learned per
        // event class on first post, by trying the call in tryUntyped.
        add(new Listener(null, EventPriority.NORMAL, (Consumer<Event>) listener, new ConcurrentHashMap<>()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
        add(new Listener(eventType, EventPriority.NORMAL, (Consumer<Event>) listener, null));
    }

    private synchronized void add(Listener l) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority().ordinal() <= l.priority().ordinal()) {
            i++;
        }
        listeners.add(i, l);
    }

    @Override
    public <T extends Event> T post(T event) {
        // Every matching listener runs, with no cancellation check; NeoForge skips listeners that
        // don't receive canceled events once a cancellable event is canceled.
        for (Listener l : listeners) {
            if (l.type() != null) {
                if (l.type().isInstance(event)) {
                    l.action().accept(event);
                }
            } else {
                tryUntyped(l, event);
            }
        }
        return event;
    }

    // The event type of a lambda listener is unknown: the lambda's own cast fails (its frame is hidden,
    // so the exception's top frame is this method) when the event is not of its parameter type.
    private void tryUntyped(Listener l, Event event) {
        Boolean known = l.matches().get(event.getClass());
        if (Boolean.FALSE.equals(known)) {
            return;
        }
        try {
            l.action().accept(event);
        } catch (ClassCastException ex) {
            StackTraceElement[] st = ex.getStackTrace();
            if (known == null && (st.length == 0 || st[0].getClassName().equals(EventBus.class.getName()) && st[0].getMethodName().equals("tryUntyped"))) {
                l.matches().put(event.getClass(), false);
                return;
            }
            throw ex;
        }
        l.matches().put(event.getClass(), true);
    }
}
