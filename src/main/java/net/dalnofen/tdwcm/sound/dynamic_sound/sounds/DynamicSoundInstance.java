/*
 * A client sound whose volume is set at once or eased over ticks, and which stops either at once
 * or after a fade. A random UUID, together with a fixed group string, keys this instance's easers
 * and its delayed stop. The easer callback writes the volume field directly, so tick has nothing
 * to do.
 */
package net.dalnofen.tdwcm.sound.dynamic_sound.sounds;

import java.util.UUID;

import net.dalnofen.tdwcm.utils.ScheduleUtils;
import net.dalnofen.tdwcm.utils.ValueEaser;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class DynamicSoundInstance extends AbstractTickableSoundInstance {

    private final String id;
    private final String soundString = "dynamic_sound";
    /**
     * Set by a fading cancel. From then on setVolume is ignored, so the fade can run out.
     */
    private boolean isStopping = false;

    public DynamicSoundInstance(SoundEvent soundEvent, SoundSource source, float volume) {
        super(soundEvent, source, SoundInstance.createUnseededRandom());
        this.volume = volume;
        this.relative = true;
        id = UUID.randomUUID().toString();
    }

    public void setVolume(float newVolume) {
        if(isStopping)
            return;

        // Any running fade is cancelled first, or its next step would overwrite this value.
        ValueEaser.cancelAllEasersWithId(soundString, id);
        volume = Math.clamp(newVolume, 0, 1);
    }

    @Override
    public void tick() {

    }

    @Override
    public float getVolume() {
        return volume;
    }

    public void setLoop(boolean value) {
        looping = value;
    }

    public void cancel(boolean fade) {
        if(fade) {
            float downto = .0001f;
            int length = 60;
            isStopping = true;

            // The fade is skipped if the volume already sits exactly at the floor, but the stop is
            // still scheduled 60 ticks later either way.
            if(getVolume() != downto) {
                fadeVolume(downto, length);
            }
            ScheduleUtils.scheduleActionTick(soundString, id, length, this::cancelInstant);

        } else {
            stop();
        }
    }

    private void cancelInstant() {
        cancel(false);
    }

    public void fadeVolume(float volume, int tick) {
        ValueEaser.EasingFunction ease = ValueEaser.Easing.EASE_IN_OUT;
        volume = Math.clamp(volume, 0, 1);
        ValueEaser.easeValueTick(soundString, id, getVolume(), volume, tick, (newValue) -> this.volume = newValue, ease, false);
    }
}
