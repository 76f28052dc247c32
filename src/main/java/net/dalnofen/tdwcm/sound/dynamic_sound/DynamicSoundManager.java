/*
 * Keeps client sounds keyed by a string id so callers can start, re-volume and stop them later.
 * Each id holds at most one sound: playSound stops and drops any sound already under that id
 * before storing and playing the new one, and the stop methods remove entries so later lookups
 * find nothing.
 */
package net.dalnofen.tdwcm.sound.dynamic_sound;

import java.util.HashMap;
import java.util.Map;

import net.dalnofen.tdwcm.sound.dynamic_sound.sounds.DynamicSoundInstance;
import net.minecraft.client.Minecraft;

public class DynamicSoundManager {
    private final Map<String, DynamicSoundInstance> activeSounds = new HashMap<>();
    private final Minecraft minecraft = Minecraft.getInstance();

    public void playSound(String id, DynamicSoundInstance soundInstance) {
        stopSound(id);
        this.activeSounds.put(id, soundInstance);
        this.minecraft.getSoundManager().play(soundInstance);
    }

    public void setVolume(String id, float volume) {
        DynamicSoundInstance sound = this.activeSounds.get(id);
        if (sound != null) {
            sound.setVolume(volume);
        }
    }

    public void stopSound(String id) {
        DynamicSoundInstance sound = this.activeSounds.remove(id);
        if (sound != null) {
            // False is the same value DynamicMusic.stop passes to cancel when no fade-out is
            // asked.
            sound.cancel(false);
        }
    }

    public void stopAllSounds() {
        for (DynamicSoundInstance sound : this.activeSounds.values()) {
            sound.cancel(false);
        }
        this.activeSounds.clear();
    }

    public boolean isSoundPlaying(String id) {
        DynamicSoundInstance sound = this.activeSounds.get(id);
        // An entry stays in the map after its sound ends on its own, so presence alone is not
        // enough and isStopped is checked too.
        return sound != null && !sound.isStopped();
    }
}
