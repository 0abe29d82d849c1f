// Stand-in for Forge's MinecraftForge: the main event bus.
package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MinecraftForge {

    public static final IEventBus EVENT_BUS = new EventBus();

    // Calls the @SubscribeEvent methods that take the event, HIGHEST first, until one cancels it.
    private static class EventBus implements IEventBus {

        private record Listener(Object target, Method method, EventPriority priority) {
        }

        private final List<Listener> listeners = new ArrayList<>();

        @Override
        public void register(Object target) {
            for (Method method : target.getClass().getMethods()) {
                SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
                if (subscribe != null) {
                    listeners.add(new Listener(target, method, subscribe.priority()));
                }
            }
            // Stable: listeners of one priority keep their order of registration.
            listeners.sort(Comparator.comparing(Listener::priority));
        }

        @Override
        public boolean post(Event event) {
            for (Listener listener : listeners) {
                // A listener after a cancellation is skipped. Forge does the same unless its
                // @SubscribeEvent sets receiveCanceled, which this stub's annotation lacks.
                if (!event.isCanceled() && listener.method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        listener.method.invoke(listener.target, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return event.isCanceled();
        }
    }
}
