/*
 * Holds the resource locations of two advancements, each built by MiscUtils.getResource from its
 * path name.
 */
package net.dalnofen.tdwcm.advancements;

import net.dalnofen.tdwcm.utils.MiscUtils;
import net.minecraft.resources.ResourceLocation;

public class AdvancementRegisterer {
    public static final ResourceLocation ROOT = MiscUtils.getResource("root");
    public static final ResourceLocation WORLD_SELECTOR = MiscUtils.getResource("world_selector");
}
