/*
 * Returns true from isPanel, the switch that in ConsoleBlocks makes the block invisible and
 * collision-free and destroys the linked console on removal.
 */
package net.dalnofen.tdwcm.block.custom.console.invisible;

import net.dalnofen.tdwcm.block.custom.console.normal.WorldSelectorBlock;

public class ConsoleWorldSelector extends WorldSelectorBlock {
    public ConsoleWorldSelector(Properties properties) {
        super(properties);
    }
    @Override
    protected boolean isPanel() { return true; }
}
