/*
 * Console prop block whose openGui override, the hook inherited from ConsoleBlocks, hands straight
 * off to JukeboxGui.openGui with no checks or arguments.
 */
package net.dalnofen.tdwcm.block.custom.console.normal;

import net.dalnofen.tdwcm.block.custom.console.ConsoleBlocks;
import net.dalnofen.tdwcm.screen.jukebox.JukeboxGui;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Jukebox extends ConsoleBlocks {
    public Jukebox(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void openGui() {
        JukeboxGui.openGui();
    }
}
