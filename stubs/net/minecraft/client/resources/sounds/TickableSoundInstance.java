// Stand-in for Minecraft's net.minecraft.client.resources.sounds.TickableSoundInstance: plain replacement written for this mod, see README.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    boolean isStopped();

    void tick();
}
