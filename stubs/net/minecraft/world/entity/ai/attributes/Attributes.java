// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attributes: plain replacement written for this mod, see README.
package net.minecraft.world.entity.ai.attributes;

/**
 * Only four attributes exist here, each with its default value.
 */
public class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute("attribute.name.generic.max_health", 20.0);
    public static final Attribute KNOCKBACK_RESISTANCE = new Attribute("attribute.name.generic.knockback_resistance", 0.0);
    public static final Attribute EXPLOSION_KNOCKBACK_RESISTANCE = new Attribute("attribute.name.generic.explosion_knockback_resistance", 0.0);
    public static final Attribute GRAVITY = new Attribute("attribute.name.generic.gravity", 0.08);
}
