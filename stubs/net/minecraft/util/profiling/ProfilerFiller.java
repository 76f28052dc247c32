// Stand-in for Minecraft's net.minecraft.util.profiling.ProfilerFiller: plain replacement written for this mod, see README.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    default void push(String name) {
    }

    default void pop() {
    }
}
