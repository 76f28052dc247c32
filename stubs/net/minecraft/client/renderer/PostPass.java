// Stand-in for Minecraft's net.minecraft.client.renderer.PostPass: plain replacement written for this mod, see README.
package net.minecraft.client.renderer;

public class PostPass {
    private final EffectInstance effect = new EffectInstance();

    public EffectInstance getEffect() {
        return effect;
    }
}
