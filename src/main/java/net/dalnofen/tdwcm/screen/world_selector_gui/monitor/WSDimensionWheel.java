/*
 * Lays out the dimension selector wheel: a 100-pixel compass widget showing the dimension circle,
 * with one WSDimensionIcon per planet of the set placed around it. The compass reports the
 * selected axis through getCurrentIndex, and callers enlarge the matching icon with setMainIcon.
 * Each tick the icons are counter-rotated against the wheel's own rotation.
 */
package net.dalnofen.tdwcm.screen.world_selector_gui.monitor;

import java.util.ArrayList;
import java.util.List;

import net.dalnofen.tdwcm.screen.ResourceImage;
import net.dalnofen.tdwcm.screen.dynamic_gui.CompassWidget;
import net.dalnofen.tdwcm.screen.dynamic_gui.DynamicGui;
import net.dalnofen.tdwcm.screen.dynamic_gui.GuiFolder;
import net.dalnofen.tdwcm.screen.world_selector_gui.monitor.planets.WorldSelectorPlanetDisplay;
import net.dalnofen.tdwcm.screen.world_selector_gui.monitor.planets.WorldSelectorPlanetSet;

public class WSDimensionWheel extends GuiFolder {
    private final CompassWidget compass;
    private final List<WSDimensionIcon> icons;
    private final WorldSelectorPlanetSet planetSet;
    private final Runnable runnable;

    public WSDimensionWheel(String name, WorldSelectorPlanetSet planetSet,
                            Runnable runnable) {
        super(name);
        this.runnable = runnable;
        this.planetSet = planetSet;

        compass = initCompass();
        icons = initIcons();
        refreshIcons();
    }

    private CompassWidget initCompass() {
        int hitboxSize = 100;
        CompassWidget compassWidget = DynamicGui.dCompassWidget(0, 0, hitboxSize,
                hitboxSize, 0f, ResourceImage.WorldSelectorResource.DIMENSION_CIRCLE,
                360f, true, true, runnable, runnable,
                runnable, runnable);
        addWidget(compassWidget);
        return compassWidget;
    }

    private List<WSDimensionIcon> initIcons() {
        List<WSDimensionIcon> icons = new ArrayList<>();
        for (WorldSelectorPlanetDisplay planetDisplay : planetSet.getPlanets()) {
            WSDimensionIcon dimensionIcon = new WSDimensionIcon("icon", planetDisplay);
            icons.add(dimensionIcon);
            addSubFolder(dimensionIcon);
        }
        return icons;
    }

    private void refreshIcons() {
        // Icons sit 45 pixels from the origin at 90-degree steps. The negative offset puts index 0
        // at (-45,0), 1 at (0,-45), 2 at (45,0) and 3 at (0,45), and a fifth would land back on
        // (-45,0).
        int offset = -45;
        List<WorldSelectorPlanetDisplay> planets = planetSet.getPlanets();
        // Relies on icons holding one entry per planet in the same order, as initIcons builds it.
        for (int i = 0; i < planets.size(); i++) {
            WSDimensionIcon icon = icons.get(i);
            double angle = Math.toRadians(i * 90);

            int posX = (int) Math.round(Math.cos(angle) * offset);
            int posY = (int) Math.round(Math.sin(angle) * offset);
            icon.setPosition(posX, posY);
        }
    }

    public int getCurrentIndex() {
        return compass.getCurrentAxis();
    }

    public void setMainIcon(int index) {
        // Indices at or beyond the icon count leave every icon unchanged; otherwise all icons
        // shrink first so only the chosen one ends up big.
        if (icons.size() <= index) return;

        for (WSDimensionIcon icon : icons) {
            icon.setSmall();
        }
        icons.get(index).setBig();
    }

    @Override
    public void tick() {
        super.tick();
        if (icons.isEmpty()) return;
        for (WSDimensionIcon icon : icons) {
            // Each icon's rotation is set to the opposite of the wheel's local rotation, e.g. a
            // wheel at 30 gives icons at -30.
            icon.setRotation(-getLocalRotation());
        }
    }
}
