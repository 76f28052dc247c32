// Stand-in for Minecraft's net.minecraft.world.entity.Mob: plain replacement written for this mod, see README.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

/**
 * setPersistenceRequired does nothing in this stub, whereas in Minecraft it stops the mob from
 * despawning.
 */
public abstract class Mob extends LivingEntity {
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.isClientSide()) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return createLivingAttributes();
    }

    protected void registerGoals() {
    }

    public void setPersistenceRequired() {
    }
}
