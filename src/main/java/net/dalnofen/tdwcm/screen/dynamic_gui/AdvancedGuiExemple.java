/*
 * Sample DynamicGui screen that declares a tree of named folders and fills some of them with
 * vanilla and custom widgets. Buttons switch the visible folder through showFolder, so clicks lead
 * from the user panel through settings and graphics back to main. The d-prefixed factory helpers
 * build the custom widgets, which are then attached by folder name.
 */
package net.dalnofen.tdwcm.screen.dynamic_gui;

import net.dalnofen.tdwcm.screen.ResourceImage;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class AdvancedGuiExemple extends DynamicGui {
  public AdvancedGuiExemple() {
    super(Component.literal("Advanced GUI"));
  }

  @Override
  protected void setupFolderHierarchy() {
    createFolder("main");
    createFolder("settings");
    createFolder("login");
    // Each child refers to its parent by name, and every parent named here is created on an
    // earlier line.
    createFolder("user_panel", "main");
    createFolder("user_menu", "user_panel");
    createFolder("graphics", "settings");
    createFolder("advanced_graphics", "graphics");
  }

  @Override
  protected void buildGui() {
    // Widgets are centered by subtracting half their width from this value, so the 200-wide search
    // box at centerX - 100 extends equally to both sides.
    Integer centerX = getCenterX();

    // Widgets du panneau principal
    EditBox searchBox = new EditBox(font, centerX - 100, 30, 200, 20, Component.literal("Search..."));
    addToFolder(searchBox, "main");

    // Widgets du panneau utilisateur
    Button userButton = Button.builder(Component.literal("User Profile"), b -> showFolder("user_menu"))
        .bounds(centerX - 50, 60, 100, 20).build();
    addToFolder(userButton, "user_panel");

    Button editProfileButton = Button.builder(Component.literal("Edit Profile"), b -> {
    }).bounds(centerX - 50, 90, 100, 20).build();
    addToFolder(editProfileButton, "user_menu");

    Button preferencesButton = Button.builder(Component.literal("Preferences"), b -> showFolder("settings"))
        .bounds(centerX - 50, 120, 100, 20).build();
    addToFolder(preferencesButton, "user_menu");

    Button graphicsButton = Button.builder(Component.literal("Graphics Settings"), b -> showFolder("graphics"))
        .bounds(centerX - 100, 60, 200, 20).build();
    addToFolder(graphicsButton, "settings");

    Button advancedGraphicsButton = Button.builder(Component.literal("Advanced Graphics"), b -> showFolder("advanced_graphics"))
        .bounds(centerX - 100, 90, 200, 20).build();
    addToFolder(advancedGraphicsButton, "graphics");

    Button backButton = Button.builder(Component.literal("Back to Main"), b -> showFolder("main"))
        .bounds(centerX - 50, 120, 100, 20).build();
    addToFolder(backButton, "advanced_graphics");

    RotatableEditBox search = dEditBox(0, 0, 200, 20, 0f, "X", false);
    addToFolder(search, "x");

    var submitButton = dButton(0, 0, 100, 20, 0f, "Translocate !", this::onSubmit);
    addToFolder(submitButton, "main");

    var image = dImageWidget(50, 50, 128, 128, 0, ResourceImage.TARDIS_TEXTURE);
    addToFolder(image, "x");

    LeverWidget lever = dLeverWidget(50, 0, 64, 64, 0, ResourceImage.TARDIS_TEXTURE, 1, 50, false, true, true, this::onSubmit, this::onSubmit);
    addToFolder(lever, "lever");

    CompassWidget compass = dCompassWidget(0, 0, 64, 64, 0, ResourceImage.TARDIS_TEXTURE, 360f, true,
        true, null, null, null, null);
    addToFolder(compass, "compass");

    // The text holds two lines separated by a newline, and the alignment and the glitch frames per
    // character are both set before startDecoding is called.
    DecodingTextWidget decodingText = dDecodingText(0, 150, 200, 40, 0f, "Hello dear\nHow are you?");
    decodingText.setAlignment(DecodingTextWidget.Alignment.CENTER);
    decodingText.setGlitchFramesPerChar(3);
    decodingText.startDecoding();
    addToFolder(decodingText, "main");
  }

  private void onSubmit() {

  }
}
