// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager: plain replacement written for this mod, see README.
package net.minecraft.client.sounds;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

// Nothing is heard. A tickable sound stays "playing" until it stops; any other sound for one client tick.
public class SoundManager {
    public final List<SoundInstance> playing = new CopyOnWriteArrayList<>();

    public void play(SoundInstance sound) {
        playing.add(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound);
    }

    public void tick() {
        for (SoundInstance sound : playing) {
            if (sound instanceof TickableSoundInstance tickable && !tickable.isStopped()) {
                tickable.tick();
            }
            if (!(sound instanceof TickableSoundInstance tickable) || tickable.isStopped()) {
                playing.remove(sound);
            }
        }
    }
}
