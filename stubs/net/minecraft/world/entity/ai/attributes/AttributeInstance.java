// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance: plain replacement written for this mod, see README.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private volatile double baseValue;

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    /**
     * No modifiers here, so this is always the base value; Minecraft adds modifiers.
     */
    public double getValue() {
        return baseValue;
    }
}
