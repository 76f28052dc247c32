// Stand-in for Minecraft's net.minecraft.nbt.Tag: plain replacement written for this mod, see README.
package net.minecraft.nbt;

public interface Tag {
    byte getId();

    Tag copy();

    String getAsString();
}
