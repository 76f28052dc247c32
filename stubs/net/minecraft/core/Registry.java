// Stand-in for Minecraft's net.minecraft.core.Registry: plain replacement written for this mod, see README.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// A thread-safe map registry; vanilla content and DeferredRegisters fill it with register().
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Entries are accepted at any time; Minecraft freezes its built-in registries after bootstrap
     * and then rejects new ones.
     */
    public synchronized <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public synchronized T get(ResourceLocation id) {
        return byId.get(id);
    }

    public synchronized ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    public synchronized boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public synchronized Set<ResourceLocation> keySet() {
        return Set.copyOf(byId.keySet());
    }

    public synchronized Stream<T> stream() {
        return new ArrayList<>(byId.values()).stream();
    }

    @Override
    public synchronized Iterator<T> iterator() {
        return List.copyOf(byId.values()).iterator();
    }
}
