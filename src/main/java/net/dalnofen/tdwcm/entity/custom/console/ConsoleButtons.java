/*
 * A gravity-free ambient creature that ignores ordinary damage and cannot push or be pushed. It is
 * removed outright, with no death sequence, when hit by invulnerability-bypassing damage or when
 * it dies.
 */
package net.dalnofen.tdwcm.entity.custom.console;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.AmbientCreature;
import net.minecraft.world.level.Level;

public class ConsoleButtons extends AmbientCreature {

    public ConsoleButtons(EntityType<? extends ConsoleButtons> entityType, Level level) {
        super(entityType,level);
        setNoGravity(true);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Only damage tagged as bypassing invulnerability, and only on the server, removes it;
        // returning false reports every hit as not applied.
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) && !this.level().isClientSide)  this.discard();
        return false;
    }

    public boolean isNoGravity(){
        return true;
    }

    // Override die to prevent death animation/logic
    @Override
    public void die(DamageSource damageSource) {
        if (!this.level().isClientSide) {
            this.discard();
        }
    }

    @Override
    protected void pushEntities() {}

    @Override
    public boolean isPushable(){
        return false;
    }

    @Override
    protected void tickDeath() {
        this.discard();
    }
}
