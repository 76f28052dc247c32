// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SimpleSoundInstance: plain replacement written for this mod, see README.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class SimpleSoundInstance extends AbstractSoundInstance {
    public SimpleSoundInstance(SoundEvent soundEvent, SoundSource source, float volume, float pitch) {
        super(soundEvent, source, SoundInstance.createUnseededRandom());
        this.volume = volume;
        this.pitch = pitch;
    }

    public static SimpleSoundInstance forUI(SoundEvent soundEvent, float pitch, float volume) {
        SimpleSoundInstance instance = new SimpleSoundInstance(soundEvent, SoundSource.MASTER, volume, pitch);
        instance.relative = true;
        return instance;
    }
}
