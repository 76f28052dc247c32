// Stand-in for NeoForge's net.neoforged.neoforge.client.gui.ConfigurationScreen: plain replacement written for this mod, see README.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
    // Stand-in: the container whose registered configs this screen offers.
    public final ModContainer container;

    /**
     * Ignores parent, which NeoForge returns to.
     */
    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.literal(container.getModId()));
        this.container = container;
    }
}
