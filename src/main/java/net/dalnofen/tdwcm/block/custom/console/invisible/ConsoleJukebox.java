/*
 * Returns true from isPanel, the switch that in ConsoleBlocks hides the block, removes its
 * collision and ties its removal to the console.
 */
package net.dalnofen.tdwcm.block.custom.console.invisible;

import net.dalnofen.tdwcm.block.custom.console.normal.Jukebox;

public class ConsoleJukebox extends Jukebox {
    public ConsoleJukebox(Properties properties) {
        super(properties);
    }
    @Override
    protected boolean isPanel() { return true; }
}
