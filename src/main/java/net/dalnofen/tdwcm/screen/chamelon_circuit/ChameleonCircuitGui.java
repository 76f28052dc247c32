/*
 * Chameleon circuit screen built on DynamicGui: setupFolderHierarchy creates a "main" folder and
 * two more, "inputs" and "buttons", passing main as their parent; no widgets are added here.
 */
package net.dalnofen.tdwcm.screen.chamelon_circuit;

import net.dalnofen.tdwcm.screen.dynamic_gui.DynamicGui;
import net.dalnofen.tdwcm.screen.dynamic_gui.GuiFolder;
import net.minecraft.network.chat.Component;

public class ChameleonCircuitGui extends DynamicGui {
  private GuiFolder main, inputs, buttons;

  public ChameleonCircuitGui(Component title) {
    super(Component.literal("Chameleon Circuit"));
  }

  @Override
  protected void setupFolderHierarchy() {
    main = createFolder("main");
    inputs = createFolder("inputs", main);
    buttons = createFolder("buttons", main);
  }
}
