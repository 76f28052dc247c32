/*
 * Holds suppliers that build a new monitor on each call: a plain WSMonitor for Minecraftia and a
 * WSMonitorNerva for the Nerva Beacon, each with its own registered planet set.
 */
package net.dalnofen.tdwcm.screen.world_selector_gui.monitor;

import java.util.function.Supplier;

import net.dalnofen.tdwcm.screen.world_selector_gui.monitor.planets.WorldSelectorRegisteredPlanetSet;

public class WSMonitorRegistered {

    public static final Supplier<WSMonitor> MINECRAFTIA = () -> new WSMonitor("minecraftia_monitor",
            WorldSelectorRegisteredPlanetSet.MINECRAFTIA.get());

    /**
     * Each call resets the shared unregistered-key state and sends a new server request.
     */
    public static final Supplier<WSMonitor> NERVA_BEACON = () -> new WSMonitorNerva("nerva_beacon_monitor",
            WorldSelectorRegisteredPlanetSet.NERVA_BEACON_SET.get());



}
