// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType: plain replacement written for this mod, see README.
package net.minecraft.world.damagesource;

/**
 * Only the message id; Minecraft's record has more fields.
 */
public record DamageType(String msgId) {
}
