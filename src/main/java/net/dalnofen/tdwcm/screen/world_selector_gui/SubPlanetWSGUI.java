/*
 * A leaf body that opens a monitor instead of a subsystem. Its parent gets no system supplier, and
 * a click passes this body and a fresh monitor from the supplier to the screen, doing nothing when
 * either is missing.
 */
package net.dalnofen.tdwcm.screen.world_selector_gui;

import java.util.Objects;
import java.util.function.Supplier;

import net.dalnofen.tdwcm.screen.world_selector_gui.monitor.WSMonitor;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.util.Color;

public class SubPlanetWSGUI extends PlanetWSGUI {
    private final Supplier<WSMonitor> monitorSupplier;

    public SubPlanetWSGUI(String name, String tooltip, ResourceLocation image, float orbitingSpeed, Color color, Supplier<WSMonitor> monitor) {
        super(name, tooltip, image, orbitingSpeed, color, null );
        this.monitorSupplier = monitor;
    }

    @Override
    protected void onClick() {
        WorldSelectorGui gui = getGui();
        if (Objects.isNull(gui) || Objects.isNull(monitorSupplier)) return;
        gui.openMonitor(this, monitorSupplier.get());
    }
}
