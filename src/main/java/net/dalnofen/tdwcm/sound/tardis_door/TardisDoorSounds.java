/*
 * Holds suppliers for a door's open and close sounds, plus an optional interior pair set
 * afterwards through a chainable setter. Each getter resolves its supplier only when it is called.
 */
package net.dalnofen.tdwcm.sound.tardis_door;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;

public class TardisDoorSounds {
    public final Supplier<SoundEvent> OPEN;
    public final Supplier<SoundEvent> CLOSE;

    public Supplier<SoundEvent> interiorOpen;
    public Supplier<SoundEvent> interiorClose;

    public TardisDoorSounds(Supplier<SoundEvent> open, Supplier<SoundEvent> close) {
        OPEN = open;
        CLOSE = close;
    }

    public boolean hasDoorInteriorSound() {
        return interiorOpen != null && interiorClose != null;
    }

    /**
     * Call this only after hasDoorInteriorSound returns true, since interiorOpen stays null until
     * addDoorInteriorSound sets it.
     */
    public SoundEvent DoorInteriorSoundOpen() {
        return interiorOpen.get();
    }
    public SoundEvent DoorInteriorSoundClose() {
        return interiorClose.get();
    }

    public SoundEvent open() {
        return OPEN.get();
    }
    public SoundEvent close() {
        return CLOSE.get();
    }


    /**
     * Returns this, so the interior pair can be added in the same expression that builds the
     * instance.
     */
    public TardisDoorSounds addDoorInteriorSound(Supplier<SoundEvent> open, Supplier<SoundEvent> close) {
        interiorOpen = open;
        interiorClose = close;
        return this;
    }


}
