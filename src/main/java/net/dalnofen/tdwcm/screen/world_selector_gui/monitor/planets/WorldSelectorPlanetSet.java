/*
 * Keeps an ordered list of planet displays plus a selected position; getPlanet and setCurrentIndex
 * clamp indices into range, so a position past either end lands on the first or last planet.
 */
package net.dalnofen.tdwcm.screen.world_selector_gui.monitor.planets;

import java.util.ArrayList;
import java.util.List;

public class WorldSelectorPlanetSet {
    private final List<WorldSelectorPlanetDisplay> planets;
    private int currentIndex = 0;
    public WorldSelectorPlanetSet() {
        planets = new ArrayList<>();
    }

    public WorldSelectorPlanetSet add(WorldSelectorPlanetDisplay planet) {
        planets.add(planet);
        return this;
    }

    public List<WorldSelectorPlanetDisplay> getPlanets() {
        return planets;
    }

    public WorldSelectorPlanetDisplay getPlanet(int index) {
        // Clamps to [0, size-1]: on a three-planet set, 5 gives index 2 and -1 gives 0. On an
        // empty set the bounds become 0 and -1, and Math.clamp throws IllegalArgumentException.
        index = Math.clamp(index, 0, planets.size() - 1);
        return planets.get(index);
    }

    public WorldSelectorPlanetDisplay getCurrentPlanet() {
        return getPlanet(currentIndex);
    }

    public int getCurrentPlanetIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        index = Math.clamp(index, 0, planets.size() - 1);
        this.currentIndex = index;
    }
}
