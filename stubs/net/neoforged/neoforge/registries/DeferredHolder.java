// Stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredHolder: plain replacement written for this mod, see README.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T>, net.minecraft.core.Holder<R> {
    private final ResourceLocation id;
    private volatile T value;

    protected DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    /**
     * Only DeferredRegister binds here; NeoForge instead looks the value up in its registry.
     */
    void bind(T value) {
        this.value = value;
    }

    @Override
    public R value() {
        return get();
    }

    @Override
    public T get() {
        T v = value;
        if (v == null) {
            throw new IllegalStateException("Trying to access unbound value: " + id);
        }
        return v;
    }
}
