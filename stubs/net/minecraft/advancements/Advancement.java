// Stand-in for Minecraft's net.minecraft.advancements.Advancement: plain replacement written for this mod, see README.
package net.minecraft.advancements;

import java.util.List;

// Stand-in: only the criterion names of the JSON "criteria" object are kept.
public record Advancement(List<String> criteria) {
}
