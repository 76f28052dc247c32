// Stand-in for NeoForge's net.neoforged.neoforge.client.gui.IConfigScreenFactory: plain replacement written for this mod, see README.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

public interface IConfigScreenFactory {
    Screen createScreen(ModContainer container, Screen modListScreen);
}
