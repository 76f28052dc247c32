/*
 * Console variant whose overrides point to its own geo model, texture, light texture and animation
 * files. ConsoleBlockItem reaches the public ones through the ConsoleBlock methods it delegates
 * to.
 */
package net.dalnofen.tdwcm.block.entity.console.hudolin_console;

import net.dalnofen.tdwcm.block.entity.console.ConsoleBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class HudolinConsoleBlock extends ConsoleBlock {
    public HudolinConsoleBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public String getModel() {
        return "geo/block/console/hudolin_console.geo.json";
    }

    @Override
    public String getTexture() {
        return "textures/block/console/hudolin_console.png";
    }

    @Override
    protected String getTextureLight() {
        return "textures/block/console/hudolin_console_light.png";
    }

    @Override
    public String getAnimation() {
        return "animations/block/console/hudolin_console.animation.json";
    }
}
