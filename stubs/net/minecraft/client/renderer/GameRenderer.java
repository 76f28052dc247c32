// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer: plain replacement written for this mod, see README.
package net.minecraft.client.renderer;

public class GameRenderer {
    /**
     * Always null here; Minecraft returns the loaded position-color shader.
     */
    public static ShaderInstance getPositionColorShader() {
        return null;
    }
}
