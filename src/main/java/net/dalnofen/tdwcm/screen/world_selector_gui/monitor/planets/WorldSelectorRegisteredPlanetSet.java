/*
 * Defines the planet sets the world selector can show, as suppliers that build fresh objects on
 * every get(). Each planet supplier constructs a new display, so its translation lookups run again
 * each time. Each set supplier adds newly built displays in a fixed order, giving every caller its
 * own selection state starting at index 0.
 */
package net.dalnofen.tdwcm.screen.world_selector_gui.monitor.planets;

import java.util.function.Supplier;

import net.dalnofen.tdwcm.dimensions.DimensionRegister;
import net.dalnofen.tdwcm.screen.ResourceImage;
import net.dalnofen.tdwcm.screen.world_selector_gui.monitor.planets.WorldSelectorPlanetDisplay.Air;
import net.dalnofen.tdwcm.screen.world_selector_gui.monitor.planets.WorldSelectorPlanetDisplay.DangerLevel;
import net.dalnofen.tdwcm.screen.world_selector_gui.monitor.planets.WorldSelectorPlanetDisplay.Gravity;

public class WorldSelectorRegisteredPlanetSet {
    /**
     * Several planets use this for both the model and the animation name; the overworld's
     * animation, for example, resolves to
     * 'animations/gui/ws/planets/generic_planet.animation.json'.
     */
    private static final String generic_model = "generic_planet";

    private static final String overworld = "overworld";
    private static final Supplier<WorldSelectorPlanetDisplay> OVERWORLD = () -> {
        return new WorldSelectorPlanetDisplay(overworld, Gravity.NORMAL, Air.NORMAL, DangerLevel.SAFE, ResourceImage.WorldSelectorResource.OVERWORLD_FOOTAGE, generic_model, overworld, generic_model, overworld, DimensionRegister.OVERWORLD);
    };

    private static final String nether = "the_nether";
    private static final Supplier<WorldSelectorPlanetDisplay> THE_NETHER = () -> {
        return new WorldSelectorPlanetDisplay(nether, Gravity.NORMAL, Air.NORMAL, DangerLevel.HOSTILE, ResourceImage.WorldSelectorResource.NETHER_FOOTAGE, generic_model, nether, generic_model, nether, DimensionRegister.NETHER);
    };

    private static final String ender = "the_end";
    private static final Supplier<WorldSelectorPlanetDisplay> THE_END = () -> {
        return new WorldSelectorPlanetDisplay(ender, Gravity.NORMAL, Air.NORMAL, DangerLevel.HOSTILE, ResourceImage.WorldSelectorResource.END_FOOTAGE, generic_model, ender, generic_model, ender, DimensionRegister.END);
    };

    /**
     * Planets appear in add order, so index 0 is the overworld, 1 the nether and 2 the end.
     */
    public static final Supplier<WorldSelectorPlanetSet> MINECRAFTIA = () -> {
        return new WorldSelectorPlanetSet()
                .add(OVERWORLD.get())
                .add(THE_NETHER.get())
                .add(THE_END.get());
    };

    private static final String nerva_beacon = "nerva_beacon";
    private static final Supplier<WorldSelectorPlanetDisplay> NERVA_BEACON = () -> {
        // One id serves as translation id, model, texture, animation and sprite name. This display
        // links to DimensionRegister.OVERWORLD and uses the static footage.
        return new WorldSelectorPlanetDisplay(nerva_beacon, Gravity.NORMAL, Air.NORMAL, DangerLevel.SAFE, ResourceImage.WorldSelectorResource.STATIC_FOOTAGE, nerva_beacon, nerva_beacon, nerva_beacon, nerva_beacon, DimensionRegister.OVERWORLD);
    };

    public static final Supplier<WorldSelectorPlanetSet> NERVA_BEACON_SET = () -> {
        return new WorldSelectorPlanetSet()
                .add(NERVA_BEACON.get());
    };
}
