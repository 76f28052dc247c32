/*
 * Console prop block whose openGui override opens WorldSelectorGui, but only after a release check
 * on the current player.
 */
package net.dalnofen.tdwcm.block.custom.console.normal;

import net.dalnofen.tdwcm.block.custom.console.ConsoleBlocks;
import net.dalnofen.tdwcm.screen.world_selector_gui.WorldSelectorGui;
import net.dalnofen.tdwcm.utils.DevUtils;
import net.dalnofen.tdwcm.utils.EntityUtils;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class WorldSelectorBlock extends ConsoleBlocks {

    public WorldSelectorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void openGui() {
        // Returns early, opening nothing, whenever DevUtils.isPublicRelease is true for
        // EntityUtils.getPlayer().
        if (DevUtils.isPublicRelease(EntityUtils.getPlayer()))
            return;

        WorldSelectorGui.openGui();
    }
}
