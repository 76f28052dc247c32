/*
 * A clickable body in the world selector: a folder holding one 64 px image button that zooms on
 * hover and shows a translated tooltip. SystemWSGUI sets its orbit radius through posOff, moves it
 * each tick, and stores its angle and orbit line here. Clicking asks the open WorldSelectorGui to
 * switch to the system from the supplier, going one layer deeper unless this body is the center of
 * its parent system. With no screen or no supplier, the click does nothing.
 */
package net.dalnofen.tdwcm.screen.world_selector_gui;

import java.util.Objects;
import java.util.function.Supplier;

import net.dalnofen.tdwcm.screen.dynamic_gui.DynamicGui;
import net.dalnofen.tdwcm.screen.dynamic_gui.GuiFolder;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableAbstractButton;
import net.dalnofen.tdwcm.screen.dynamic_gui.WidgetActions;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.util.Color;

public class PlanetWSGUI extends GuiFolder {
	private int posOff = 0;
	private final ResourceLocation image;
	private final float orbitingSpeed;

	/**
	 * Turns the given speed into radians per tick. For example, 0.7 becomes 0.0021, about 3000
	 * ticks per full turn.
	 */
	private static final float orbitingSpeedAdjuster = (float) (0.3 / 100);
	private RotatableAbstractButton button = null;
	private float currentAngle = 0;
	private OrbitLineWidget orbit = null;
	public final Color colorOrbit;
	private final Supplier<SystemWSGUI> onPressSystem;

	public PlanetWSGUI(String name, String tooltip, ResourceLocation image, float orbitingSpeed, Color colorOrbit,
			Supplier<SystemWSGUI> systemWSGUI) {
		super(name);
		this.image = image;
		this.orbitingSpeed = orbitingSpeed * orbitingSpeedAdjuster;
		this.colorOrbit = colorOrbit;
		this.onPressSystem = systemWSGUI;
		// The button must exist before setTooltip, which dereferences it, so these two calls
		// cannot be swapped.
		renderImage();
		setTooltip(tooltip);
	}

	public float getOrbitingSpeed() {
		return orbitingSpeed;
	}

	private void setTooltip(String tooltip) {
		button.setTooltip(Tooltip.create(Component.translatable(tooltip)));
	}

	private void renderImage() {
		int spriteSize = 64;
		this.button = DynamicGui
				.dAbstractButton(0, 0, spriteSize, spriteSize, 0F, "", this::onClick, image, image);

		this.addWidget(this.button);
		WidgetActions.hoverZoomAbstractButton(button);
	}

	protected void onClick() {
		WorldSelectorGui gui = getGui();
		if (Objects.isNull(gui) || Objects.isNull(onPressSystem))
			return;
		boolean layerDeeper = true;
		if (isCenterPlanet())
			layerDeeper = false;

		gui.changeSystem(this, onPressSystem.get(), layerDeeper);
	}

	private boolean isCenterPlanet() {
		GuiFolder parentFolder = getParentFolder();
		if (!(parentFolder instanceof SystemWSGUI systemWSGUI))
			return false;
		// Compares identity, not name, so a different instance with the same name is not treated
		// as the center.
		if (systemWSGUI.getCenterPlanet() == this)
			return true;
		return false;
	}

	protected WorldSelectorGui getGui() {
		return WorldSelectorGui.getScreen();
	}

	public RotatableAbstractButton getButton() {
		return button;
	}

	public int getPosOff() {
		return posOff;
	}

	public void setPosOff(int posOff) {
		this.posOff = posOff;
	}

	public float getCurrentAngle() {
		return currentAngle;
	}

	public void setCurrentAngle(float angle) {
		this.currentAngle = angle;
	}

	public OrbitLineWidget getOrbit() {
		return orbit;
	}

	public void setOrbit(OrbitLineWidget orbit) {
		this.orbit = orbit;
	}

}
