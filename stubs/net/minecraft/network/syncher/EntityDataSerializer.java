// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer: plain replacement written for this mod, see README.
package net.minecraft.network.syncher;

// Both sides share one entity object, so a serializer only names the value type.
public interface EntityDataSerializer<T> {
}
