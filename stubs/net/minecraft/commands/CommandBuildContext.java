// Stand-in for Minecraft's net.minecraft.commands.CommandBuildContext: plain replacement written for this mod, see README.
package net.minecraft.commands;

public interface CommandBuildContext {
}
