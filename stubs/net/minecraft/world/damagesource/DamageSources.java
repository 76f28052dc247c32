// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources: plain replacement written for this mod, see README.
package net.minecraft.world.damagesource;

import net.minecraft.tags.DamageTypeTags;

public class DamageSources {
    // Stand-in: one shared set of sources, so identity comparisons (source == fellOutOfWorld()) hold.
    public static final DamageSources INSTANCE = new DamageSources();

    private final DamageSource fellOutOfWorld = new DamageSource(new DamageType("outOfWorld"), DamageTypeTags.BYPASSES_INVULNERABILITY);
    private final DamageSource genericKill = new DamageSource(new DamageType("genericKill"), DamageTypeTags.BYPASSES_INVULNERABILITY);

    public DamageSource fellOutOfWorld() {
        return fellOutOfWorld;
    }

    public DamageSource genericKill() {
        return genericKill;
    }
}
