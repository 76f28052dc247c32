/*
 * Shared door sound sets. HARTNELL uses one supplier for both open and close, ELEVATOR uses the
 * same pair as DEFAULT, and none of them sets an interior pair.
 */
package net.dalnofen.tdwcm.sound.tardis_door;

import net.dalnofen.tdwcm.sound.ModSounds;

public class TardisDoorSoundsRegister {

    public static final TardisDoorSounds DEFAULT = new TardisDoorSounds(ModSounds.TARDIS_DOOR_OPEN_2005, ModSounds.TARDIS_DOOR_CLOSE_2005);


    public static final TardisDoorSounds HARTNELL = new TardisDoorSounds(ModSounds.MUSIC_TARDIS_1, ModSounds.MUSIC_TARDIS_1);


    public static final TardisDoorSounds ELEVATOR = new TardisDoorSounds(ModSounds.TARDIS_DOOR_OPEN_2005, ModSounds.TARDIS_DOOR_CLOSE_2005);


}
