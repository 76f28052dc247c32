/*
 * Console prop block whose only behaviour is the openGui override from ConsoleBlocks, which calls
 * TranslocatorGui.openGui with no checks or arguments.
 */
package net.dalnofen.tdwcm.block.custom.console.normal;

import net.dalnofen.tdwcm.block.custom.console.ConsoleBlocks;
import net.dalnofen.tdwcm.screen.translocator.TranslocatorGui;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class TranslocatorBlock extends ConsoleBlocks {
    public TranslocatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void openGui() {
        TranslocatorGui.openGui();
    }
}
