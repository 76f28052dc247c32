/*
 * Declares the chameleon shells as static constants and records each in CHAMELEONS under its name.
 * createExterior runs the supplier, stores the result and returns it with its concrete type, so
 * addVariant calls chain on. The map fills when the class is first loaded, in declaration order
 * because it is a LinkedHashMap.
 */
package net.dalnofen.tdwcm.entity.register;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.dalnofen.tdwcm.screen.ResourceImage;
import net.dalnofen.tdwcm.sound.tardis_door.TardisDoorSoundsRegister;

public class TardisChameleonRegister
{
    /**
     * Must stay declared above the shell constants: static fields initialise in textual order, and
     * createExterior writes into this map.
     */
    public static Map<String, TardisChameleon> CHAMELEONS = new LinkedHashMap<>();
    private static final String CREDIT_NAME = "ExampleCrafter";

    public static final TardisChameleon DEFAULT = createExterior(() -> new TardisChameleon("default", "", "ExampleCrafter", new ArrayList<>(List.of(1.375, 2.0725, 0.9375, 0.125)), TardisDoorSoundsRegister.DEFAULT));

    /**
     * Variants are added after registration, and the map holds this same object, so they are
     * visible through CHAMELEONS.
     */
    public static final TardisChameleon HARTNELL = createExterior(() -> new HartnellChameleon("hartnell", "", "ExampleCrafter", new ArrayList<>(List.of(0.875, 2.0725, 0.7375, 0.125)), TardisDoorSoundsRegister.HARTNELL, ResourceImage.GENERIC_BLACK))
            .addVariant("massacre", ResourceImage.GENERIC_BLACK)
            .addVariant("rebrushed", ResourceImage.GENERIC_BLACK);

    public static final TardisChameleon ELEVATOR = createExterior(() -> new TardisChameleon("elevator", "", "ExampleCrafter", new ArrayList<>(List.of(1.375, 2.0725, 0.9375, 0.125)), TardisDoorSoundsRegister.ELEVATOR, ResourceImage.GENERIC_BLACK));

    public static <T extends TardisChameleon> T createExterior(Supplier<T> constructor)
    {
        T exterior = constructor.get();
        // A second shell with the same name would replace the earlier entry.
        CHAMELEONS.put(exterior.getName(), exterior);
        return exterior;
    }
}
