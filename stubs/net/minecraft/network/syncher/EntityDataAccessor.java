// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataAccessor: plain replacement written for this mod, see README.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
