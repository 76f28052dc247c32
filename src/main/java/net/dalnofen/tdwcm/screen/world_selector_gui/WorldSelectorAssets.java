/*
 * Declares the selector's bodies and systems as suppliers, so each get builds a fresh widget tree
 * instead of sharing instances. KNOWN_REALITY puts the cursor at the center with five bodies on
 * rings. MOJANGIA_SYSTEM names KNOWN_REALITY as its parent, and MOJANGIA's click target is
 * MOJANGIA_SYSTEM. Bodies given a null system supplier ignore clicks.
 */
package net.dalnofen.tdwcm.screen.world_selector_gui;

import java.util.function.Supplier;

import net.dalnofen.tdwcm.screen.ResourceImage;
import net.dalnofen.tdwcm.screen.world_selector_gui.monitor.WSMonitorRegistered;

import software.bernie.geckolib.util.Color;

public class WorldSelectorAssets {
    /**
     * A center body with speed 0, whose click recenters the camera.
     */
    private static final Supplier<CenterWSGUI> CURSOR = () -> new CenterWSGUI(
            "cursor",
            "gui.tdwcm.ws.cursor",
            ResourceImage.WorldSelectorResource.CURSOR,
            0F
            );

    /**
     * Systems is read inside the lambda, so this forward reference resolves only when get runs.
     */
    private static final Supplier<PlanetWSGUI> MOJANGIA = () -> new PlanetWSGUI(
            "mojangia",
            "gui.tdwcm.ws.mojangia",
            ResourceImage.WorldSelectorResource.MOJANGIA,
            0.7F,
            Color.RED,
            Systems.MOJANGIA_SYSTEM
            );
    private static final Supplier<PlanetWSGUI> SOLAR_SYSTEM = () -> new PlanetWSGUI(
            "sol_system",
            "gui.tdwcm.ws.sol_system",
            ResourceImage.WorldSelectorResource.SOLAR_SYSTEM,
            0.4F,
            Color.YELLOW,
            null
            );
    private static final Supplier<PlanetWSGUI> XTONIX_SYSTEM = () -> new PlanetWSGUI(
            "xtonix",
            "gui.tdwcm.ws.xtonix",
            ResourceImage.WorldSelectorResource.XTONIX,
            1.2F,
            Color.PINK,
            null
    );
    private static final Supplier<PlanetWSGUI> SYSTEM_OF_LEGENDS = () -> new PlanetWSGUI(
            "system_of_legends",
            "gui.tdwcm.ws.system_of_legends",
            ResourceImage.WorldSelectorResource.SYSTEM_OF_LEGENDS,
            0.6F,
            Color.CYAN,
            null
    );

    /**
     * Opens its registered monitor when clicked, instead of a system.
     */
    private static final Supplier<SubPlanetWSGUI> NERVA_BEACON = () -> new SubPlanetWSGUI(
            "nerva_beacon",
            "gui.tdwcm.ws.nerva_beacon",
            ResourceImage.WorldSelectorResource.NERVA_BEACON,
            0.5F,
            Color.LIGHT_GRAY,
            WSMonitorRegistered.NERVA_BEACON
            );
    private static final Supplier<SubPlanetWSGUI> MINECRAFTIA = () -> new SubPlanetWSGUI(
            "minecraftia",
            "gui.tdwcm.ws.minecraftia",
            ResourceImage.WorldSelectorResource.MINECRAFTIA,
            0.7F,
            Color.RED,
            WSMonitorRegistered.MINECRAFTIA
    );





    public static class Systems {
        /**
         * Rings: MOJANGIA at 400 and SOLAR_SYSTEM at 800 by insertion order, then XTONIX at 1600,
         * SYSTEM_OF_LEGENDS at 2000 and NERVA_BEACON at 2120.
         */
        public final static Supplier<SystemWSGUI> KNOWN_REALITY = () -> new SystemWSGUI (
                "observable_universe",
                CURSOR.get(),
                null
        )
                .addPlanet(MOJANGIA.get())
                .addPlanet(SOLAR_SYSTEM.get())
                .addPlanet(XTONIX_SYSTEM.get(), SystemWSGUI.getRingOffset(4))
                .addPlanet(SYSTEM_OF_LEGENDS.get(), SystemWSGUI.getRingOffset(5))
                .addPlanet(NERVA_BEACON.get(), SystemWSGUI.getRingOffset(5.3F));
        /**
         * MOJANGIA is the center here, so clicking it inside this system passes layerDeeper false.
         * MINECRAFTIA lands on ring 1 at 400.
         */
        public final static Supplier<SystemWSGUI> MOJANGIA_SYSTEM = () -> new SystemWSGUI (
                "mojangia_system",
                MOJANGIA.get(),
                KNOWN_REALITY
        )
                .addPlanet(MINECRAFTIA.get());

    }
}
