// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource: plain replacement written for this mod, see README.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class DamageSource {
    private final Set<TagKey<DamageType>> tags;

    @SafeVarargs
    public DamageSource(DamageType type, TagKey<DamageType>... tags) {
        // Tags come from the arguments, not from the type as in Minecraft.
        this.tags = Set.of(tags);
    }

    public boolean is(TagKey<DamageType> tag) {
        return tags.contains(tag);
    }
}
