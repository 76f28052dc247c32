/*
 * Holds the texture locations for the mod's screens. Each constant is resolved once, when the
 * class initializes, through small private helpers that each prepend a folder, so every GUI
 * texture lands under textures/gui/ plus the subfolders added by its helper chain. Animated
 * textures are exposed as Supplier<ResourceGif>, and each get() builds a new ResourceGif with its
 * own frame index and clock. The nested WorldSelectorResource groups the world selector textures
 * under the ws folder.
 */
package net.dalnofen.tdwcm.screen;

import java.util.function.Supplier;

import net.dalnofen.tdwcm.utils.MiscUtils;
import net.minecraft.resources.ResourceLocation;

public class ResourceImage {
  /**
   * Every GUI helper below ends here, so "generic_button/idle.png" reaches MiscUtils.getResource
   * as "textures/gui/generic_button/idle.png".
   */
  private static ResourceLocation getResourceGui(String location) {
    return MiscUtils.getResource("textures/gui/" + location);
  }

  /**
   * An entity texture rather than a GUI one, so it bypasses getResourceGui and gives its full
   * path.
   */
  public static final ResourceLocation TARDIS_TEXTURE = MiscUtils.getResource("textures/entity/tardis/tardis_default/tardis_default.png");

  public static final ResourceLocation TDWCM_BUTTON_IDLE = getResourceGui("generic_button/idle.png");
  public static final ResourceLocation TDWCM_BUTTON_ON = getResourceGui("generic_button/on.png");

  /**
   * Files under textures/gui/lever/; the handle, base and arrow each have a lit variant, the plain
   * base being socle.png and its lit one light.png.
   */
  private static ResourceLocation getLever(String name) {
    return getResourceGui("lever/" + name);
  }

  public static final ResourceLocation DEMAT_LEVER_ARROW_DOWN = getLever("arrow_down.png");
  public static final ResourceLocation DEMAT_LEVER_ARROW_UP = getLever("arrow_up.png");
  public static final ResourceLocation DEMAT_LEVER_HANDLE = getLever("handle.png");
  public static final ResourceLocation DEMAT_LEVER_HANDLE_LIGHT = getLever("handle_light.png");
  public static final ResourceLocation DEMAT_LEVER_BASE_LIGHT = getLever("light.png");
  public static final ResourceLocation DEMAT_LEVER_BASE = getLever("socle.png");
  public static final ResourceLocation DEMAT_LEVER_ARROW_LIGHT = getLever("arrow_light.png");

  /**
   * Files under textures/gui/compass/; the arrows and the base light have their own files beside
   * the plain parts.
   */
  private static ResourceLocation getCompass(String name) {
    return getResourceGui("compass/" + name);
  }

  public static final ResourceLocation COMPASS_HANDLE = getCompass("arrow.png");
  public static final ResourceLocation COMPASS_ARROWS = getCompass("arrows.png");
  public static final ResourceLocation COMPASS_ARROWS_LIGHT = getCompass("arrows_light.png");
  public static final ResourceLocation COMPASS_BASE = getCompass("base.png");
  public static final ResourceLocation COMPASS_LIGHT = getCompass("light.png");
  public static final ResourceLocation COMPASS_NORTH = getCompass("north.png");

  private static ResourceLocation getGeneric(String name) {
    return getResourceGui("generic/" + name);
  }

  public static final ResourceLocation GENERIC_BLACK = getGeneric("black.png");
  ////////////////////
  //    JUKEBOX     //
  ////////////////////
  private static ResourceLocation getJukebox(String name) {
    return getResourceGui("jukebox/" + name);
  }

  /**
   * The base path has no extension because ResourceGif appends _NNNNN.png, so this cycles
   * jukeboxgui_00000.png through jukeboxgui_00039.png, 40 frames, in
   * textures/gui/jukebox/background/.
   */
  public static final Supplier<ResourceGif> JUKEBOX_BACKGROUND = () -> new ResourceGif(getJukebox("background/jukeboxgui"), 39);
  /**
   * Wraps the note number into the 17 files 0.png to 16.png: note 20 gives note/3.png. Java's
   * remainder keeps the sign of the operand, so a negative note yields a negative file name.
   */
  public static ResourceLocation JUKEBOX_NOTE(int note) {
    return getJukebox("note/" + (note % 17) + ".png");
  }
  public static final ResourceLocation JUKEBOX_NOTE_HOVERED = getJukebox("note/hovered.png");
  public static final ResourceLocation JUKEBOX_ARROW_LEFT = getJukebox("arrow/l.png");
  public static final ResourceLocation JUKEBOX_ARROW_LEFT_HOVERED = getJukebox("arrow/l_hovered.png");
  public static final ResourceLocation JUKEBOX_ARROW_RIGHT = getJukebox("arrow/r.png");
  public static final ResourceLocation JUKEBOX_ARROW_RIGHT_HOVERED = getJukebox("arrow/r_hovered.png");
  public static final ResourceLocation JUKEBOX_MUTE = getJukebox("mute/mute.png");
  public static final ResourceLocation JUKEBOX_MUTE_HOVERED = getJukebox("mute/mute_hovered.png");

  /**
   * World selector textures, all under textures/gui/ws/; being nested, this class calls the outer
   * private getResourceGui directly.
   */
  public static class WorldSelectorResource {
    private static ResourceLocation getWorldSelector(String name) {
      return getResourceGui("ws/" + name);
    }

    // *BACKGROUND*
    public static final ResourceLocation BACKGROUND = getWorldSelector("background.png");
    // PLANETS
    private static ResourceLocation getPlanet(String name) {
      return getWorldSelector("planets/" + name);
    }

    /**
     * Planet sprites in ws/planets/; the CURSOR cross below is in this folder as well.
     */
    public static final ResourceLocation MOJANGIA = getPlanet("mojangia.png");
    public static final ResourceLocation SOLAR_SYSTEM = getPlanet("sun.png");
    public static final ResourceLocation XTONIX = getPlanet("xtonix.png");
    public static final ResourceLocation SYSTEM_OF_LEGENDS = getPlanet("system_of_legends.png");
    public static final ResourceLocation NERVA_BEACON = getPlanet("nerva_beacon.png");
    public static final ResourceLocation MINECRAFTIA = getPlanet("minecraftia.png");

    // CURSOR
    public static final ResourceLocation CURSOR = getPlanet("cross.png");

    private static ResourceLocation getMonitor(String name) {
      return getWorldSelector("monitor/" + name);
    }

    // MONITOR
    public static final ResourceLocation DIMENSION_CIRCLE = getMonitor("dimension_circle.png");
    public static final ResourceLocation SCREEN = getMonitor("screen.png");
    public static final ResourceLocation SMALL_TWIST = getMonitor("small_twist.png");
    public static final ResourceLocation BIG_TWIST = getMonitor("big_twist.png");
    public static final ResourceLocation SMALL_FRAME = getMonitor("small_frame.png");
    public static final ResourceLocation BIG_FRAME = getMonitor("big_frame.png");

    // DIODES
    private static ResourceLocation getMonitorDiodeSmall(String name) {
      // Diode sprites sit beside the frames in monitor/ and are told apart by a name prefix rather
      // than a subfolder: "green.png" becomes monitor/small_frame_green.png.
      return getMonitor("small_frame_" + name);
    }

    public static final ResourceLocation SMALL_INDICATOR_GREEN = getMonitorDiodeSmall("green.png");
    public static final ResourceLocation SMALL_INDICATOR_YELLOW = getMonitorDiodeSmall("yellow.png");
    public static final ResourceLocation SMALL_INDICATOR_RED = getMonitorDiodeSmall("red.png");

    private static ResourceLocation getMonitorDiodeBig(String name) {
      return getMonitor("big_frame_" + name);
    }

    public static final ResourceLocation BIG_INDICATOR_GREEN = getMonitorDiodeBig("green.png");
    public static final ResourceLocation BIG_INDICATOR_YELLOW = getMonitorDiodeBig("yellow.png");
    public static final ResourceLocation BIG_INDICATOR_RED = getMonitorDiodeBig("red.png");

    // ASTEROID
    private static ResourceLocation getAsteroid(int id) {
      // Numbered effect sprites: id 1 gives ws/asteroid/asteroid_1.png. Clouds and fire follow the
      // same pattern, with ids 0 to 4.
      return getWorldSelector("asteroid/asteroid_" + id + ".png");
    }

    public static final ResourceLocation ASTEROID_0 = getAsteroid(0);
    public static final ResourceLocation ASTEROID_1 = getAsteroid(1);

    // CLOUD EFFECTS
    private static ResourceLocation getCloud(int id) {
      return getWorldSelector("clouds/cloud_" + id + ".png");
    }

    public static final ResourceLocation CLOUD_0 = getCloud(0);
    public static final ResourceLocation CLOUD_1 = getCloud(1);
    public static final ResourceLocation CLOUD_2 = getCloud(2);
    public static final ResourceLocation CLOUD_3 = getCloud(3);
    public static final ResourceLocation CLOUD_4 = getCloud(4);

    // FIRE EFFECTS
    private static ResourceLocation getFire(int id) {
      return getWorldSelector("fire/fire_" + id + ".png");
    }

    public static final ResourceLocation FIRE_0 = getFire(0);
    public static final ResourceLocation FIRE_1 = getFire(1);
    public static final ResourceLocation FIRE_2 = getFire(2);
    public static final ResourceLocation FIRE_3 = getFire(3);
    public static final ResourceLocation FIRE_4 = getFire(4);

    // META GLaDOS
    public static final Supplier<ResourceGif> WHEATLEY = () -> new ResourceGif(getWorldSelector("wheatley/wheatley"), 3);

    // MONITOR SCREEN
    private static ResourceLocation getWSFootage(String name) {
      // Uses the name both as folder and as file stem, so "nether" gives
      // monitor/footage/nether/nether, to which ResourceGif adds the frame suffix.
      return getMonitor("footage/" + name + "/" + name);
    }

    /**
     * The second argument is the last frame index and is inclusive, so static footage cycles 41
     * frames, 00000 to 00040, while overworld runs to 00762.
     */
    public static final Supplier<ResourceGif> STATIC_FOOTAGE = () -> new ResourceGif(getWSFootage("static"), 40);
    public static final Supplier<ResourceGif> OVERWORLD_FOOTAGE = () -> new ResourceGif(getWSFootage("overworld"), 762);
    public static final Supplier<ResourceGif> NETHER_FOOTAGE = () -> new ResourceGif(getWSFootage("nether"), 587);
    public static final Supplier<ResourceGif> END_FOOTAGE = () -> new ResourceGif(getWSFootage("end"), 444);

  }
}
