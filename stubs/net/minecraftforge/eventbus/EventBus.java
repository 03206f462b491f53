// Forge stand-in.
package net.minecraftforge.eventbus;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class EventBus<T> extends ArrayList<Consumer<T>> {
    public void addListener(Consumer<T> listener) { add(listener); }
    /**
     * No priorities or cancellation here.
     */
    public void post(T event) { forEach(listener -> listener.accept(event)); }
}
