/*
 * The center body of a system. Clicking it recenters the world selector camera instead of
 * switching systems, and it gives its parent a white orbit color and no system supplier.
 */
package net.dalnofen.tdwcm.screen.world_selector_gui;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.util.Color;

public class CenterWSGUI extends PlanetWSGUI {
	public CenterWSGUI(String name, String tooltip, ResourceLocation image, float orbitingSpeed) {
		super(name, tooltip, image, orbitingSpeed, Color.WHITE, null);

	}

	@Override
	protected void onClick() {
		WorldSelectorGui gui = getGui();
		if (Objects.isNull(gui))
			return;
		gui.centerCamera();
	}

}
