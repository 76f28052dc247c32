// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: plain replacement written for this mod, see README.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Health starts at the MAX_HEALTH value from the registered supplier, or from the living defaults
 * when none is registered. hurt lowers health and calls die at zero, and tick then removes the
 * entity after 20 death ticks.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes;
    private volatile float health;
    private volatile ItemStack mainHand = ItemStack.EMPTY, offHand = ItemStack.EMPTY;
    public float yBodyRot, yBodyRotO;
    public int deathTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        attributes = (supplier != null ? supplier : createLivingAttributes().build()).createInstances();
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE).add(Attributes.GRAVITY);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public float getMaxHealth() {
        AttributeInstance maxHealth = attributes.get(Attributes.MAX_HEALTH);
        return maxHealth != null ? (float) maxHealth.getValue() : 20f;
    }

    public void heal(float amount) {
        if (health > 0) health = Math.min(health + amount, getMaxHealth());
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && !isDeadOrDying();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isRemoved() || isDeadOrDying() || (isInvulnerable() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY))) {
            return false;
        }
        // Damage is taken in full here, with no armour, hurt cooldown or knockback as in
        // Minecraft.
        health = Math.max(0, health - amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    /**
     * Empty here, so nothing drops and no death message is sent, unlike Minecraft.
     */
    public void die(DamageSource source) {
    }

    protected void tickDeath() {
        if (++deathTime >= 20) remove(RemovalReason.KILLED);
    }

    @Override
    public void kill() {
        hurt(damageSources().genericKill(), Float.MAX_VALUE);
    }

    @Override
    public void tick() {
        yBodyRotO = yBodyRot;
        super.tick();
        tickHeadTurn(getYRot(), 0f);
        if (isDeadOrDying() && !isRemoved()) tickDeath();
    }

    protected float tickHeadTurn(float yRot, float animStep) {
        yBodyRot = yRot;
        return animStep;
    }

    protected void pushEntities() {
    }

    @Override
    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) health = tag.getFloat("Health");
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
    }

    public boolean hasInfiniteMaterials() {
        return false;
    }
}
