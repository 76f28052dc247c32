// Stand-in for Minecraft's net.minecraft.advancements.AdvancementHolder: plain replacement written for this mod, see README.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id, Advancement value) {
}
