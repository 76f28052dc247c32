/*
 * Block entity renderer for consoles that draws through ConsoleModel and stacks ConsoleGlowLayer
 * on top as an extra render layer.
 */
package net.dalnofen.tdwcm.block.entity.console.client;

import net.dalnofen.tdwcm.block.entity.console.ConsoleBlockEntity;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class ConsoleRenderer extends GeoBlockRenderer<ConsoleBlockEntity> {
    public ConsoleRenderer(BlockEntityRendererProvider.Context context) {
        super(new ConsoleModel());
        addRenderLayer(new ConsoleGlowLayer(this));
    }
}
