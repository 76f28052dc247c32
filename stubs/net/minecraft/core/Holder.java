// Stand-in for Minecraft's net.minecraft.core.Holder: plain replacement written for this mod, see README.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }
}
