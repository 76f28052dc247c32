/*
 * A TardisChameleon subtype with no extra fields or overrides. Its two constructors mirror the
 * parent's, with and without an explicit glowing layer, so TardisChameleonRegister can build it
 * through the same createExterior supplier as plain shells.
 */
package net.dalnofen.tdwcm.entity.register;

import java.util.List;

import net.dalnofen.tdwcm.sound.tardis_door.TardisDoorSounds;
import net.minecraft.resources.ResourceLocation;

public class HartnellChameleon extends TardisChameleon
{
    public HartnellChameleon(String name, String description, String credit, List<Double> size, TardisDoorSounds doorSounds)
    {
        super(name, description, credit, size, doorSounds);
    }

    public HartnellChameleon(String name, String description, String credit, List<Double> size, TardisDoorSounds doorSounds, ResourceLocation glowingLayer)
    {
        super(name, description, credit, size, doorSounds, glowingLayer);
    }
}
