/*
 * One level of the selector: a folder of bodies, each paired with an orbit ring folder, where the
 * first body added is the center and never moves. Adding a body stores its radius in posOff,
 * builds a half-opaque ring of that radius in the body's color, and registers both as subfolders.
 * Each unpaused tick moves every other body along the squashed ellipse at angle speed × tick and
 * points its ring's bright spot at it. parentSystem is only stored and returned here.
 */
package net.dalnofen.tdwcm.screen.world_selector_gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.dalnofen.tdwcm.screen.dynamic_gui.DynamicGui;
import net.dalnofen.tdwcm.screen.dynamic_gui.GuiFolder;

import software.bernie.geckolib.util.Color;

public class SystemWSGUI extends GuiFolder {
	private final List<PlanetWSGUI> planetList = new ArrayList<>();
	private final PlanetWSGUI centerPlanet;
	private final Supplier<SystemWSGUI> parentSystem;
	/**
	 * Shared time base. Every body's angle is its speed times this value, so a 0.7 speed body
	 * starts at 12000 × 0.0021 = 25.2 rad.
	 */
	private int tick = 12000;
	private boolean pause = false;

	public SystemWSGUI(String name, PlanetWSGUI centerPlanet, Supplier<SystemWSGUI> ParentSystem) {
		super(name);
		this.centerPlanet = centerPlanet;
		this.setPosition(0, 0);
		this.parentSystem = ParentSystem;
		// planetList is still empty here, so the center gets ring 0, radius 0 and a zero-size
		// orbit ring.
		addPlanet(centerPlanet);
	}

	public SystemWSGUI addPlanet(PlanetWSGUI planetWSGUI, int posOffset) {
		planetWSGUI.setPosOff(posOffset);
		planetList.add(planetWSGUI);
		addOrbit(planetWSGUI);
		addSubFolder(planetWSGUI);
		return this;
	}

	private void addOrbit(PlanetWSGUI planetWSGUI) {
		int radius = planetWSGUI.getPosOff();
		float opacity = 0.5F;
		Color baseColor = planetWSGUI.colorOrbit;
		GuiFolder orbitFolder =new GuiFolder("orbit_"+planetWSGUI.getName());
		orbitFolder.setOpacity(opacity);
		orbitFolder.setColor(baseColor.argbInt());

		OrbitLineWidget orbit = dOrbitWidget(0, 0, radius, radius, 2, baseColor);

		orbitFolder.addWidget(orbit);
		addSubFolder(orbitFolder);
		planetWSGUI.setOrbit(orbit);
	}

	public int getTick() {
		return tick;
	}

	public void setTick(int tick) {
		this.tick = tick;
	}

	/**
	 * The ring comes from insertion order: the center gets 0, the next body 400, the one after
	 * that 800.
	 */
	public SystemWSGUI addPlanet(PlanetWSGUI planetWSGUI) {
		return addPlanet(planetWSGUI, getRingOffset(planetList.size()));
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	public Supplier<SystemWSGUI> getParentSystem() {
		return parentSystem;
	}

	public static OrbitLineWidget dOrbitWidget(int x, int y, int radiusX, int radiusY, int tickness, Color color) {
		// Segment count grows with size, one per 2 px of radius, and is at least 1, since 0
		// segments breaks rendering; the center body's ring 0 is such a case.
		final int segments = Math.max(1, (int) (radiusX * 0.5F));

		x = DynamicGui.centerCoord(x, radiusX * 2);
		y = DynamicGui.centerCoord(y, radiusY * 2);

		return new OrbitLineWidget(x, y, radiusX, radiusY, tickness, segments, color);
	}

	/**
	 * Matches by name, so a body from another build of the same system maps to this instance's
	 * copy. Returns null when there is no match.
	 */
	public PlanetWSGUI getCorrespondingPlanet(PlanetWSGUI planetWSGUI) {
		if (planetWSGUI==null) return null;
		return planetList.stream()
				.filter(planet -> planet.getName().equals(planetWSGUI.getName()))
				.findFirst()
				.orElse(null);
	}


	public PlanetWSGUI getCenterPlanet() {
		return centerPlanet;
	}

	public List<PlanetWSGUI> getPlanetList() {
		return planetList;
	}

	// The first entry is the center planet, which does not orbit
	private List<PlanetWSGUI> getActivePlanets() {
		return planetList.subList(1, planetList.size());
	}

	@Override
	public void tick() {
		super.tick();
		if (pause) return;
		orbitPlanets();
		if (tick >= Integer.MAX_VALUE)
			tick = Integer.MIN_VALUE;
		tick++;
	}

	private void orbitPlanets() {
		// Each listed body has its orbit set by addPlanet, so getOrbit is non-null here.
		for (PlanetWSGUI planet : getActivePlanets()) {
            float currentAngle = planet.getOrbitingSpeed()*tick;
            int radius = planet.getPosOff();
			
			// x = r cos θ and y = r sin θ × 0.75, matching OrbitLineWidget's ellipse. For example,
			// r = 400 at θ = π/2 gives (0, 300).
			planet.setPosition((int) (radius * Math.cos(currentAngle)), (int) (radius * Math.sin(currentAngle) * OrbitLineWidget.ELLIPSE_RATIO));
			planet.setCurrentAngle(currentAngle);

			// Converted to degrees because OrbitLineWidget measures the gradient in degrees.
			planet.getOrbit().setGradientAngle((float) Math.toDegrees(currentAngle));
		}
	}


	public static int getRingOffset (int ring){
	    return getRingOffset((float) ring);
    }

	/**
	 * One ring is 400 px, and fractions are allowed: 5.3 gives 2120.
	 */
	public static int getRingOffset (float ring){
	    return (int) (ring*400);
    }
}
