/*
 * Plays a layered piece whose partitions are looping sound instances all started together, with
 * only the current one raised to the set volume and the rest held at the mute level.
 * changePartition crossfades by fading the old layer down and the new one up over the same time,
 * and setMute fades the current layer to mute or back. play must run first, since it sets
 * currentPartition, which both of those dereference.
 */
package net.dalnofen.tdwcm.sound.dynamic_sound.music;

import java.util.List;
import java.util.Objects;

import net.dalnofen.tdwcm.sound.dynamic_sound.sounds.DynamicSoundInstance;
import net.minecraft.client.Minecraft;

public class DynamicMusic {
    private List<DynamicSoundInstance> partitions = null;
    private int currentPartitionId = 0;
    private DynamicSoundInstance currentPartition;
    private final Minecraft minecraft;
    private final float volume;

    public static final float mute = 0.0001f;
    public static final int fadeTime = 60;

    private boolean isMute = false;

    public DynamicMusic(List<DynamicSoundInstance> list, float volume) {
        this.partitions = list;
        this.minecraft = Minecraft.getInstance();
        this.volume = volume;
    }

    public void play(boolean fadeIn, boolean startMute) {
        // Index 0 unless changePartition ran earlier; a list built by DynamicMusicSource is never
        // empty, so get does not fail on that path.
        DynamicSoundInstance currentMusic = this.partitions.get(this.currentPartitionId);
        if (Objects.isNull(currentMusic)) return;

        // All partitions play at once; only the current one is audible
        for (DynamicSoundInstance music : this.partitions){
            music.setVolume(mute);
            this.playMusic(music);
        }
        // With startMute every layer stays at mute but currentPartition is still set, so a later
        // setMute(..., false) fades the right layer up.
        if (!startMute){
            if (fadeIn){
                currentMusic.setVolume(mute);
                currentMusic.fadeVolume(this.volume, fadeTime);
            }
            else currentMusic.setVolume(this.volume);
        }
        this.currentPartition = currentMusic;
    }

    public void stop(boolean fadeOut){
        for (DynamicSoundInstance music : this.partitions){
            music.cancel(fadeOut);
        }
    }

    private void playMusic(DynamicSoundInstance music){
        this.minecraft.getSoundManager().play(music);
    }

    private DynamicSoundInstance getPartitionByNum(int num){
        return this.partitions.get(num);
    }

    public void changePartition(int state, int time){
        // Out-of-range requests snap to the ends: with 6 partitions, 9 becomes 5 and -2 becomes 0.
        state = Math.clamp(state, 0, this.partitions.size() - 1);
        DynamicSoundInstance music = this.getPartitionByNum(state);
        if (Objects.isNull(music))  return;
        if (music == this.currentPartition) return;
        // While muted only the pointer moves; every layer stays at mute and setMute(..., false)
        // later raises the new current one.
        if (!this.isMute){
            this.currentPartition.fadeVolume(mute, time);
            music.fadeVolume(this.volume, time);
        }
        this.currentPartition = music;
        this.currentPartitionId = state;
    }

    public void setMute(boolean transition, boolean mute){
        int time = 0;
        float volume = this.volume;
        this.isMute = mute;
        if (mute) volume = DynamicMusic.mute;
        if (transition) time = fadeTime;
        this.currentPartition.fadeVolume(volume, time);
    }
}
