/*
 * A client screen that lays out widgets in a tree of named folders, animates those folders through
 * keyed easers, and builds rotatable widgets and composite lever and compass controls. During
 * init, subclasses fill the folder map through setupFolderHierarchy and buildGui. After that, the
 * "main" folder is shown and optional music starts. Each tick first drains queued operations, then
 * ticks every root folder and its subfolders, so deletions and forced re-adds run between passes
 * rather than in the middle of one. The position, rotation, scale and opacity eases share one
 * easer group with per-folder IDs, so each cancels any running ease of the same property before
 * starting.
 */
package net.dalnofen.tdwcm.screen.dynamic_gui;

import com.mojang.blaze3d.platform.Window;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import net.dalnofen.tdwcm.entity.ModEntities;
import net.dalnofen.tdwcm.entity.custom.gui_display.GuiDisplayEntity;
import net.dalnofen.tdwcm.screen.ResourceGif;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.DynamicMusicSource;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.DynamicPlaylistUtils;
import net.dalnofen.tdwcm.utils.ClientValueEaser;
import net.dalnofen.tdwcm.utils.EntityUtils;
import net.dalnofen.tdwcm.utils.ValueEaser.Easing;
import net.dalnofen.tdwcm.utils.ValueEaser.EasingFunction;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import static net.dalnofen.tdwcm.screen.ResourceImage.*;

public class DynamicGui extends Screen {

    /**
     * Gui-scaled size captured once at construction. Screen sets this.width and this.height in
     * init, but these final fields keep their construction-time values if the window is resized
     * later.
     */
    protected final int screenWidth;
    protected final int screenHeight;


    /**
     * Work queued by deleteFolder and forceRenderWidget, run at the start of the next tick. A
     * copy-on-write list lets callbacks add entries while tick works through a snapshot.
     */
    private  final List<Runnable> deferredOperations = new CopyOnWriteArrayList<>();

    /**
     * Easer group name shared by every folder animation below. The cancel methods find easers by
     * this group plus the ID from getFolderEaseID.
     */
    private static final String guiSchedule = "gui_folder";
    /**
     * Pixel multiplier for the float-sized text factories, e.g. a width of 1.5 becomes 150, and
     * also the size RotatableText is built with before it is resized.
     */
    private static final int TextDefaultSize = 100;


    protected DynamicGui(Component title) {
        super(title);
        Window window = Minecraft.getInstance().getWindow();
        this.screenWidth = window.getGuiScaledWidth();
        this.screenHeight = window.getGuiScaledHeight();
    }

    @Override
    public void onClose() {
        super.onClose();
        // getGuiMusic is called again here rather than cached, so stopping the music depends on
        // the subclass returning a non-null source again at close.
        if (!Objects.isNull(getGuiMusic()))
            DynamicPlaylistUtils.MUSIC_MANAGER.stopGuiMusic(true);
        WidgetActions.cancelFolderLoops();
    }

    @Override
    protected void init() {
        super.init();

        // Order matters: the hierarchy must exist before buildGui adds widgets by folder name,
        // because addToFolder with an unknown name makes a new root folder instead. showFolder
        // then hides every folder and shows "main"; with no folder of that name, every folder is
        // left hidden.
        setupFolderHierarchy();
        buildGui();

        showFolder("main");
        // Music starts only when the subclass supplies a source, and the value from music.get() is
        // what the manager plays.
        DynamicMusicSource music = getGuiMusic();
        if (!Objects.isNull(music))
            DynamicPlaylistUtils.MUSIC_MANAGER.playGuiMusic(music.get(), true);
    }

    /**
     * Half of the width Screen currently holds, e.g. 427 for a width of 854; unlike screenWidth
     * this follows resizes.
     */
    public int getCenterX() {
        return this.width / 2;
    }

    public int getCenterY() {
        return this.height / 2;
    }

    protected void setupFolderHierarchy() {

    }


    protected void buildGui() {

    }


    /**
     * Ratio of the raw window width in real pixels (not gui-scaled) to 1920, e.g. 2560 gives about
     * 1.33 and 1280 about 0.67.
     */
    protected static float getScaleWindowRatio() {
        return Minecraft.getInstance().getWindow().getWidth() / 1920F;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Background first, then the title centered at y 40 in white, then super.render draws the
        // registered widgets over both.
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 40, 0xFFFFFF);
        super.render(guiGraphics, mouseX, mouseY, partialTick);

    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game running behind this screen.
        return false;
    }

    @Override
    public void tick() {
        // Snapshot, then removeAll, then run: operations queued while these run stay in the list
        // for the next tick instead of being lost or run twice.
        if (!deferredOperations.isEmpty()) {
            List<Runnable> operations = new ArrayList<>(deferredOperations);
            deferredOperations.removeAll(operations);
            operations.forEach(Runnable::run);
        }
        // Only root folders start the recursion; subfolders are reached through their parents. The
        // containsKey check skips a folder deleted by an earlier folder's tick in this same pass.
        List<GuiFolder> foldersCopy = new ArrayList<>(allFolders.values());
        for (GuiFolder folder : foldersCopy) {
            if (allFolders.containsKey(folder.getName()) && folder.getParentFolder() == null) {
                tickFolderRecursively(folder);
            }
        }
    }

    /**
     * Depth-first, with the folder ticking before its children. Iterating a copy lets a tick add
     * or remove subfolders, and the contains check skips children removed by an earlier sibling's
     * tick.
     */
    private void tickFolderRecursively(GuiFolder folder) {
        folder.tick();
        List<GuiFolder> subFoldersCopy = new ArrayList<>(folder.getSubFolders());
        for (GuiFolder subFolder : subFoldersCopy) {
            if (folder.getSubFolders().contains(subFolder)) {
                tickFolderRecursively(subFolder);
            }
        }
    }

    /**
     * Hook for subclasses; the default null means no GUI music is played on init or stopped on
     * close.
     */
    protected DynamicMusicSource getGuiMusic() {
        return null;
    }

    /**
     * Deferred to the next tick, so calling this from a widget callback or a folder tick does not
     * alter the screen's widgets or the folder map in the middle of that pass.
     */
    public void deleteFolder(GuiFolder folder) {
        deferredOperations.add(() -> {
            for (AbstractWidget widget : folder.getAllWidgetsRecursive()) {
                removeWidget(widget);
            }
            folder.removeFolder();
            // The two-argument remove drops the entry only if the name still maps to this folder,
            // so a newer folder registered under the same name survives.
            allFolders.remove(folder.getName(), folder);
        });
    }

    /**
     * Re-registers every widget of the folder and its subfolders with the screen on the next tick,
     * through the same deferred queue as deleteFolder.
     */
    protected void forceRenderWidget(GuiFolder folder) {
        deferredOperations.add(() -> {
            for (AbstractWidget widget : folder.getAllWidgetsRecursive()) {
                addRenderableWidget(widget);
            }
        });
    }

    protected static void openGui(DynamicGui gui) {
        // The screen is set only when the player's level is client-side.
        if (EntityUtils.getPlayer().level().isClientSide) {
            Minecraft.getInstance().setScreen(gui);
        }
    }

    protected int getGuiScale() {
        // The scale is truncated, e.g. 2.5 becomes 2.
        return (int) Minecraft.getInstance().getWindow().getGuiScale();
    }

    public void setFolderActive(String folder, Boolean makeActive) {
        // The folder must exist, since getFolder returns null for unknown names. Only widgets
        // whose class is exactly RotatableImageWidget keep their active flag; subclasses fail the
        // getClass comparison and are changed.
        GuiFolder folderG = getFolder(folder);
        List<AbstractWidget> widgetList = folderG.getAllWidgetsRecursive();
        for (AbstractWidget widget : widgetList) {
            if (widget.getClass() != RotatableImageWidget.class) {
                widget.active = makeActive;
            }
        }
    }

    public void setFolderFocus(String folder, Boolean makeActive) {
        // Sets the focus flag on every widget in the folder tree at once, not on a single widget;
        // the folder must exist.
        GuiFolder folderG = getFolder(folder);
        List<AbstractWidget> widgetList = folderG.getAllWidgetsRecursive();
        for (AbstractWidget widget : widgetList) {
            widget.setFocused(makeActive);
        }
    }


    //----------------------------------------------------------------
    //--------------------------Cancel Widget------------------------
    //---------------------------------------------------------------
    public static String getFolderEaseID(GuiFolder folder, String suffix) {
        // Joins name, unique ID and property, e.g. folder "lever" with ID 7 and
        // "scaleEaserFunctionY" gives "lever_7_scaleEaserFunctionY". Folders sharing a name get
        // distinct IDs whenever their unique IDs differ.
        return folder.getName() + "_" + folder.getUniqueId() + "_" + suffix;
    }

    public static void cancelFolderEasePosition(GuiFolder folder) {
        // Position is eased per axis with separate easers, so both IDs are cancelled.
        ClientValueEaser.cancelAllEasersWithId(guiSchedule, getFolderEaseID(folder, "moveEaserFunctionX"));
        ClientValueEaser.cancelAllEasersWithId(guiSchedule, getFolderEaseID(folder, "moveEaserFunctionY"));
    }

    public static void cancelFolderEaseRotation(GuiFolder folder) {
        ClientValueEaser.cancelAllEasersWithId(guiSchedule, getFolderEaseID(folder, "RotationEaserFunction"));
    }

    public static void cancelFolderEaseScale(GuiFolder folder) {
        ClientValueEaser.cancelAllEasersWithId(guiSchedule, getFolderEaseID(folder, "scaleEaserFunctionX"));
        ClientValueEaser.cancelAllEasersWithId(guiSchedule, getFolderEaseID(folder, "scaleEaserFunctionY"));
    }

    public static void cancelFolderEaseOpacity(GuiFolder folder) {
        ClientValueEaser.cancelAllEasersWithId(guiSchedule, getFolderEaseID(folder, "OpacityEaserFunction"));
    }

    public static void cancelAllFolderAnimations(GuiFolder folder) {
        cancelFolderEasePosition(folder);
        cancelFolderEaseRotation(folder);
        cancelFolderEaseScale(folder);
        cancelFolderEaseOpacity(folder);
    }


    //----------------------------------------------------------------
    //-----------------------Position Widget------------------------
    //----------------------------------------------------------------
    public static void folderMoveEase(GuiFolder folder, Integer tick, Integer x, Integer y, EasingFunction ease, Boolean isRelative) {
        // Cancelling first makes the new ease start from wherever a running one left the folder,
        // instead of two easers writing the same axis.
        cancelFolderEasePosition(folder);
        // Start values are the current local position. With isRelative the targets are offsets
        // from it, e.g. local x 10 and x 30 give a target of 40.
        int x0 = folder.getLocalX();
        int y0 = folder.getLocalY();
        if (isRelative) x = x0 + x;
        if (isRelative) y = y0 + y;
        // Each axis setter reads the other axis back from the folder, so the X and Y easers update
        // independently without resetting each other.
        ClientValueEaser.easeValue(
                guiSchedule,
                getFolderEaseID(folder, "moveEaserFunctionX"),
                x0,
                x,
                tick,
                newValue -> folder.setPosition(newValue, folder.getLocalY()),
                ease,
                true
        );
        ClientValueEaser.easeValue(
                guiSchedule,
                getFolderEaseID(folder, "moveEaserFunctionY"),
                y0,
                y,
                tick,
                newValue -> folder.setPosition(folder.getLocalX(), newValue),
                ease,
                true
        );
    }

    protected void folderMoveEase(String name, Integer tick, Integer x, Integer y, EasingFunction ease, Boolean isRelative) {
        // The name must be registered, because the static version reads the folder's position
        // immediately.
        folderMoveEase(getFolder(name), tick, x, y, ease, isRelative);
    }

    protected void folderMoveEase(String name, Integer tick, Integer x, Integer y, Boolean isRelative) {
        // Defaults the curve to EASE_IN_OUT.
        folderMoveEase(name, tick, x, y, Easing.EASE_IN_OUT, isRelative);
    }

    //----------------------------------------------------------------
    //----------------------Rotation Widget-------------------
    //----------------------------------------------------------------
    public static void folderRotationEase(GuiFolder folder, Integer tick, Float x, EasingFunction ease, Boolean isRelative) {
        // The running rotation ease is cancelled before the start angle is read. A relative target
        // adds to it, e.g. 90 plus 45 eases to 135.
        cancelFolderEaseRotation(folder);
        Float x0 = folder.getLocalRotation();
        if (isRelative) x = x0 + x;
        ClientValueEaser.easeValue(
                guiSchedule,
                getFolderEaseID(folder, "RotationEaserFunction"),
                x0,
                x,
                tick,
                newValue -> folder.setRotation(newValue),
                ease,
                true
        );

    }

    protected void folderRotationEase(String name, Integer tick, Float x, EasingFunction ease, Boolean isRelative) {
        folderRotationEase(getFolder(name), tick, x, ease, isRelative);
    }

    protected void folderRotationEase(String name, Integer tick, Float x, Boolean isRelative) {
        folderRotationEase(name, tick, x, Easing.EASE_IN_OUT, isRelative);
    }

    //----------------------------------------------------------------
    //---------------------Scale Widget----------------------------
    //----------------------------------------------------------------
    public static void folderScaleEase(GuiFolder folder, Integer tick, Float x, Float y, EasingFunction ease, Boolean isRelative) {
        // Both axes are eased independently, as with position. Relative scale adds rather than
        // multiplies, so a current 1.0 with x 0.5 eases to 1.5.
        cancelFolderEaseScale(folder);
        Float x0 = folder.getLocalScaleX();
        Float y0 = folder.getLocalScaleY();
        if (isRelative) x = x0 + x;
        if (isRelative) y = y0 + y;
        ClientValueEaser.easeValue(
                guiSchedule,
                getFolderEaseID(folder, "scaleEaserFunctionX"),
                x0,
                x,
                tick,
                newValue -> folder.setScale(newValue,folder.getLocalScaleY()),
                ease,
                true
        );
        ClientValueEaser.easeValue(
                guiSchedule,
                getFolderEaseID(folder, "scaleEaserFunctionY"),
                y0,
                y,
                tick,
                newValue -> folder.setScale(folder.getLocalScaleX(),newValue),
                ease,
                true
        );
    }

    protected void folderScaleEase(String name, Integer tick, Float x, Float y, EasingFunction ease, Boolean isRelative) {
        folderScaleEase(getFolder(name), tick, x, y, ease, isRelative);
    }

    protected void folderScaleEase(String name, Integer tick, Float x, Float y, Boolean isRelative) {
        folderScaleEase(name, tick, x, y, Easing.EASE_IN_OUT, isRelative);
    }

    //----------------------------------------------------------------
    //-------------------Opacity trans----------------
    //----------------------------------------------------------------
    public static void folderOpacityEase(GuiFolder folder, int tick, Float x, EasingFunction ease, Boolean isRelative) {
        // Same cancel, read and add steps as the other properties, e.g. a relative -0.5 from 1.0
        // eases to 0.5. The target is passed on without clamping here.
        cancelFolderEaseOpacity(folder);
        Float x0 = folder.getLocalOpacity();
        if (isRelative) x = x0 + x;
        ClientValueEaser.easeValue(
                guiSchedule,
                getFolderEaseID(folder, "OpacityEaserFunction"),
                x0,
                x,
                tick,
                newValue -> folder.setOpacity(newValue),
                ease,
                true
        );
    }

    protected void folderOpacityEase(String name, Integer tick, Float x, EasingFunction ease, Boolean isRelative) {
        // tick is unboxed into the static version's int parameter, so a null tick throws
        // NullPointerException.
        folderOpacityEase(getFolder(name), tick, x, ease, isRelative);
    }

    protected void folderOpacityEase(String name, Integer tick, Float x, Boolean isRelative) {
        folderOpacityEase(name, tick, x, Easing.EASE_IN_OUT, isRelative);
    }

    //----------------------------------------------------------------
    //---------------TranslateX Widget------------------
    //----------------------------------------------------------------
    public static void folderOffsetEase(GuiFolder folder, Integer tick, Integer offsetX, Integer offsetY, EasingFunction ease, Boolean isRelative) {
        // Offsets are ints but eased as floats. Each step is truncated toward zero by intValue,
        // e.g. 3.7 becomes 3 and -3.7 becomes -3.
        Integer currentOffsetX = folder.getLocalOffsetX();
        Integer currentOffsetY = folder.getLocalOffsetY();
        if (isRelative) offsetX = currentOffsetX + offsetX;
        if (isRelative) offsetY = currentOffsetY + offsetY;
        // Each axis setter reads the other axis back, as in folderMoveEase, so the two offset
        // easers do not overwrite each other.
        ClientValueEaser.easeValue(
                guiSchedule,
                getFolderEaseID(folder, "OffsetEaserFunctionX"),
                (float) currentOffsetX,
                (float) offsetX,
                tick,
                newValue -> folder.setOffset(newValue.intValue(), folder.getLocalOffsetY()),
                ease,
                true
        );
        ClientValueEaser.easeValue(
                guiSchedule,
                getFolderEaseID(folder, "OffsetEaserFunctionY"),
                (float) currentOffsetY,
                (float) offsetY,
                tick,
                newValue -> folder.setOffset(folder.getLocalOffsetX(), newValue.intValue()),
                ease,
                true
        );

    }

    protected void folderOffsetEase(String name, Integer tick, Integer offsetX, Integer offsetY, EasingFunction ease, Boolean isRelative) {
        folderOffsetEase(getFolder(name), tick, offsetX, offsetY, ease, isRelative);
    }

    protected void folderOffsetEase(String name, Integer tick, Integer offsetX, Integer offsetY, Boolean isRelative) {
        folderOffsetEase(name, tick, offsetX, offsetY, Easing.EASE_IN_OUT, isRelative);
    }


    //----------------------------------------------------------------
    //-----------------------Asset dynamic widget------------------------
    //----------------------------------------------------------------
    private static Font getNewFont()
    {
        // Returns the client's single font object, so every widget built by these factories shares
        // it.
        return Minecraft.getInstance().font;
    }

    public static RotatableEditBox dEditBox(Integer x, Integer y, Integer width, Integer height, float rotation, String text, Boolean focus) {
        // The text becomes the component handed to the constructor. x and y are centers, converted
        // to the top-left corner by centerCoord before construction.
        var placeholder = Component.literal(text);
        x = centerCoord(x, width);
        y = centerCoord(y, height);
        RotatableEditBox widget = new RotatableEditBox(getNewFont(), x, y, width, height, placeholder);
        widget.setRotation(rotation);
        widget.setFocused(focus);
        return widget;
    }

    public static RotatableEditBoxSuggestions dEditBoxSuggestions(Integer x, Integer y, Integer width, Integer height, float rotation, String text, Boolean focus, List<String> suggestions) {
        var placeholder = Component.literal(text);
        x = centerCoord(x, width);
        y = centerCoord(y, height);
        // The supplier returns the same list object on every call, so entries the caller adds to
        // that list later are seen by the widget.
        RotatableEditBoxSuggestions widget = new RotatableEditBoxSuggestions(getNewFont(), x, y, width, height, placeholder, () -> suggestions);
        widget.setRotation(rotation);
        widget.setFocused(focus);
        return widget;
    }

    public static RotatableButton dButton(Integer x, Integer y, Integer width, Integer height, Float rotation, Component component, Runnable run) {
        // The press handler ignores the button and runs run; the narration lambda returns empty
        // text for any input.
        Button.OnPress onpress = button -> run.run();
        Button.CreateNarration narration = defaultMessage -> Component.literal("");
        x = centerCoord(x, width);
        y = centerCoord(y, height);
        RotatableButton widget = new RotatableButton(x, y, width, height, component, onpress, narration);
        widget.setRotation(rotation);
        return widget;
    }

    public static RotatableButton dButton(Integer x, Integer y, Integer width, Integer height, Float rotation, String text, Runnable run) {
        var placeholder = Component.literal(text);
        return dButton(x, y, width, height, rotation, placeholder, run);
    }

    public static RotatableAbstractButton dAbstractButton(Integer x, Integer y, Integer width, Integer height, Float rotation, Component component, Runnable run, ResourceLocation idle, ResourceLocation active) {
        RotatableAbstractButton.OnPress onpress = button -> run.run();
        x = centerCoord(x, width);
        y = centerCoord(y, height);
        // The idle and active textures are assigned to the widget's fields after construction.
        RotatableAbstractButton widget = new RotatableAbstractButton(x, y, width, height, component, onpress, getNewFont());
        widget.setRotation(rotation);
        widget.idleTexture = idle;
        widget.activeTexture = active;
        return widget;
    }

    public static RotatableAbstractButton dAbstractButton(Integer x, Integer y, Integer width, Integer height, Float rotation, String text, Runnable run, ResourceLocation idle, ResourceLocation active) {
        var placeholder = Component.literal(text);
        return dAbstractButton(x, y, width, height, rotation, placeholder, run, idle, active);
    }

    public static RotatableImageWidget dImageWidget(Integer x, Integer y, Integer width, Integer height, float rotation, ResourceLocation texture) {
        // Same center-to-corner conversion as the other factories, e.g. a 47-wide image centered
        // at 0 starts at x -23.
        x = centerCoord(x, width);
        y = centerCoord(y, height);
        RotatableImageWidget widget = new RotatableImageWidget(x, y, width, height, texture);
        widget.setRotation(rotation);
        return widget;
    }

    public static RotatableGifWidget dGifWidget(Integer x, Integer y, Integer width, Integer height, float rotation, Supplier<ResourceGif> texture) {
        x = centerCoord(x, width);
        y = centerCoord(y, height);
        // The GIF is handed over as a supplier, so the widget obtains it through the supplier
        // rather than receiving a loaded value.
        RotatableGifWidget widget = new RotatableGifWidget(x, y, width, height, texture);
        widget.setRotation(rotation);
        return widget;
    }

    public static LeverWidget dLeverWidget(Integer x, Integer y, Integer width, Integer height, float rotation, ResourceLocation texture, Integer maxX, Integer maxY, Boolean resethold, Boolean isElastic, Boolean yAxis, Runnable runUp, Runnable runDown) {
        // Limits, hold, elasticity, axis and callbacks are written straight to the widget's
        // fields; unlike dCompassWidget, no defaults replace null arguments.
        x = centerCoord(x, width);
        y = centerCoord(y, height);
        LeverWidget widget = new LeverWidget(x, y, width, height, texture);
        widget.maxX = maxX;
        widget.maxY = maxY;
        widget.resetHold = resethold;
        widget.enableElasticity = isElastic;
        widget.yRunning = yAxis;
        widget.runUp = runUp;
        widget.runDown = runDown;
        widget.setRotation(rotation);
        return widget;
    }

    /**
     * Null arguments fall back to defaults: a 45 degree max rotation, no reset hold and no
     * elasticity.
     */
    public static CompassWidget dCompassWidget(Integer x, Integer y, Integer width, Integer height, float rotation, ResourceLocation texture, Float maxRotation, Boolean resetHold, Boolean isElastic, Runnable runNorth, Runnable runEast, Runnable runSouth, Runnable runWest) {
        x = centerCoord(x, width);
        y = centerCoord(y, height);
        CompassWidget widget = new CompassWidget(x, y, width, height, texture);
        widget.maxRotation = maxRotation != null ? maxRotation : 45F;
        widget.resetHold = resetHold != null ? resetHold : false;
        widget.enableElasticity = isElastic != null ? isElastic : false;
        // The four callbacks map to the compass directions in the order north, east, south, west.
        widget.runNorth = runNorth;
        widget.runEast = runEast;
        widget.runSouth = runSouth;
        widget.runWest = runWest;
        widget.setRotation(rotation);
        return widget;
    }

    public RotatableText dText(int x, int y, float width, float height, float rotation, String text) {
        // Scales width and height by TextDefaultSize, e.g. 1.5 and 0.2 give 150 by 20. The int
        // overload is private, so calls from subclasses resolve here even with integer arguments,
        // and a width of 2 becomes 200.
        return dText(x, y, (int) (width * TextDefaultSize), (int) (height * TextDefaultSize), rotation, text);
    }
    private static RotatableText dText(int x, int y, int width, int height, float rotation, String text) {
        var placeholder = Component.literal(text);
        x = centerCoord(x, width);
        y = centerCoord(y, height);
        // Built at 100 by 100 and resized afterwards, so the constructor never receives the
        // requested size.
        RotatableText widget = new RotatableText(x, y, TextDefaultSize, TextDefaultSize, placeholder, getNewFont());
        widget.setWidth(width);
        widget.setHeight(height);
        widget.setRotation(rotation);
        return widget;
    }



    public static DecodingTextWidget dDecodingText(int x, int y, int width, int height, float rotation, String text) {
        x = centerCoord(x, width);
        y = centerCoord(y, height);
        DecodingTextWidget widget = new DecodingTextWidget(x, y, width, height, text, getNewFont());
        widget.setRotation(rotation);
        return widget;
    }

    public static DecodingTextWidget dDecodingText(int x, int y, float width, float height, float rotation, String text) {
        // Both overloads are public, so integer size arguments pick the int version and are used
        // as pixels, while float ones are multiplied by 100. For example, (2, 1) gives 2 by 1, but
        // (2F, 1F) gives 200 by 100.
        return dDecodingText(x, y, (int)(width * TextDefaultSize), (int)(height * TextDefaultSize), rotation, text);
    }



    public static EntityWidget dEntityWidget(Integer x, Integer y, Integer width, Integer height,
                                           Float rotation, String modelPath, String texturePath,
                                           String animationPath, String animationName, boolean isDraggable) {
        x = centerCoord(x, width);
        y = centerCoord(y, height);

        // A fresh display entity tied to the client's current level is made for each widget. It
        // gets the model, texture and animation paths before the widget wraps it.
        GuiDisplayEntity entity = new GuiDisplayEntity(ModEntities.GUI_DISPLAY_ENTITY.get(), net.minecraft.client.Minecraft.getInstance().level);
        entity.setModelPath(modelPath);
        entity.setTexturePath(texturePath);
        entity.setAnimationPath(animationPath);
        entity.setAnimationName(animationName);

        EntityWidget widget = new EntityWidget(x, y, width, height, entity);
        widget.setRotation(rotation);
        widget.setDraggable(isDraggable);

        return widget;
    }
    public EntityWidget dEntityWidget(Integer x, Integer y, Integer width, Integer height,
                                           String modelPath, String texturePath,
                                           String animationPath, String animationName) {
        // Convenience form with rotation 0 and dragging disabled.
        return dEntityWidget(x, y, width, height, 0F, modelPath, texturePath, animationPath,animationName, false);
    }



    public static int centerCoord(Integer x, Integer width) {
        // Converts a center to the top-left coordinate, with integer division rounding toward
        // zero, e.g. center 100 and width 47 give 77. Null arguments throw on unboxing.
        return x - width / 2;
    }


    public static RotatableAbstractButton assetsGenericButton(Integer x, Integer y, String text, Runnable run) {
        // Fixed 100 by 20 size with the mod's idle and on textures, centered on x and y.
        return dAbstractButton(x, y, 100, 20, 0f, text, run, TDWCM_BUTTON_IDLE, TDWCM_BUTTON_ON);
    }

    /**
     * Builds a lever as a folder tree named leverName plus "_part_" suffixes. The root holds
     * handle, light and base; base holds baseAsset and arrow; handle holds handleLight; arrow
     * holds arrowAsset and arrowLight. Parents are created before children because createFolder
     * finds the parent by name, and a missing one would make the child a root.
     */
    public void assetsGenericLever(String leverName, String parentFolder, Integer x, Integer y, Runnable runUp, Runnable runDown, Float scale) {
        String fHandle = getLeverFolderName(leverName, "handle");
        String fHandleLight = getLeverFolderName(leverName, "handleLight");
        String fLight = getLeverFolderName(leverName, "light");
        String fBase = getLeverFolderName(leverName, "base");
        String fBaseAsset = getLeverFolderName(leverName, "baseAsset");
        String fArrow = getLeverFolderName(leverName, "arrow");
        String fArrowLight = getLeverFolderName(leverName, "arrowLight");
        String fArrowAsset = getLeverFolderName(leverName, "arrowAsset");

        createFolder(leverName, parentFolder);
        createFolder(fHandle, leverName);
        createFolder(fLight, leverName);
        createFolder(fBase, leverName);
        createFolder(fBaseAsset, fBase);

        GuiFolder handleLight = createFolder(fHandleLight, fHandle);
        createFolder(fArrow, fBase);
        createFolder(fArrowAsset, fArrow);
        createFolder(fArrowLight, fArrow);

        // The two arrow images sit 64 pixels above and below the lever center.
        Integer arrowY = 64;
        RotatableImageWidget arrowUp = dImageWidget(0, -arrowY, 47, 17, 0F, DEMAT_LEVER_ARROW_UP);
        RotatableImageWidget arrowDown = dImageWidget(0, arrowY, 47, 17, 0F, DEMAT_LEVER_ARROW_DOWN);
        addToFolder(arrowUp, fArrowAsset);
        addToFolder(arrowDown, fArrowAsset);
        // Light folders start at opacity 0 and are handed to WidgetActions loops, so their
        // visibility comes from those loops rather than from the widgets.
        getFolder(fArrowLight).setOpacity(0F);
        WidgetActions.loopFolderOpacityBlink(getFolder(fArrowLight), 2, 1.0F);
        WidgetActions.loopFolderScaleBlink(getFolder(fArrow), 20, 0F, 1F);

        // Base and light share the -15 offset and the 69 by 116 size, so the light image lies
        // exactly over the base.
        RotatableImageWidget base = dImageWidget(-15, 0, 69, 116, 0F, DEMAT_LEVER_BASE);
        addToFolder(base, fBaseAsset);
        RotatableImageWidget light = dImageWidget(-15, 0, 69, 116, 0F, DEMAT_LEVER_BASE_LIGHT);
        getFolder(fLight).setOpacity(0F);
        WidgetActions.loopFolderOpacityBlink(getFolder(fLight), 10, 1.0F);
        addToFolder(light, fLight);


        // The handle gets max X 1 and max Y 44, with resetHold, elasticity and yRunning all true.
        // editLeverHold later reads this maxY to place the handle at 54.
        LeverWidget handle = dLeverWidget(0, 0, 27, 27, 0.0F, DEMAT_LEVER_HANDLE, 1, 44, true, true, true, runUp, runDown);
        addToFolder(handle, fHandle);
        RotatableImageWidget img = dImageWidget(0, 0, 54, 54, 0.0F, DEMAT_LEVER_HANDLE_LIGHT);
        addToFolder(img, fHandleLight);
        handleLight.setOpacity(0F);
        // Position and scale are applied to the root folder only after every child exists. scale
        // is unboxed, so it must not be null.
        setFolderPosition(leverName, x, y);
        scaleFolder(leverName, scale, scale);
    }

    public String getLeverFolderName(String folder, String part) {
        // For example, ("lever1", "handle") gives "lever1_part_handle"; every part lookup in this
        // class relies on this pattern.
        return folder + "_part_" + part;
    }

    public GuiFolder getLeverFolder(String folder, String part)
    {
        return getFolder(getLeverFolderName(folder, part));
    }

    public void editLeverHold(String folder, Boolean isFullLever){
        // Missing handle means nothing to change. The body runs only when resetHold equals
        // isFullLever, i.e. when the requested mode differs from the current one.
        LeverWidget handle = getLeverHandle(folder);
        if (handle == null){
            return;
        }

        if (handle.resetHold  == isFullLever){
            // Callbacks are detached during the synthetic drag and release, so moving the handle
            // here fires neither runUp nor runDown. They are restored afterwards.
            Runnable runUp = handle.runUp;
            Runnable runDown = handle.runDown;
            handle.runUp = null;
            handle.runDown = null;


            // With isFullLever the handle goes to posY -(maxY + 10), e.g. -54 for maxY 44;
            // otherwise to posY 20. resetHold becomes the opposite of isFullLever.
            Integer posX = 0;
            Integer posY = -20;
            if (isFullLever) {
                posX = 0;
                posY = handle.maxY + 10;
            }
            handle.posX = posX;
            handle.posY = -posY;
            handle.resetHold = !isFullLever;

            // The synthetic drag and release apply the new position through the widget's own
            // handlers.
            handle.onDrag(0, 0, 0.0, 0.0);
            handle.onRelease(0, 0);
            handle.runUp = runUp;
            handle.runDown = runDown;

        }
    }



    public static void cancelLeverTrans(GuiFolder folder) {
    }

    public LeverWidget getLeverHandle(String folder){
        // The handle part folder must exist. Returns the last LeverWidget found in its tree, or
        // null when there is none.
        GuiFolder HandleFolder = getAssetsFolder(folder, "handle");
        List<AbstractWidget> handleList = HandleFolder.getAllWidgetsRecursive();
        LeverWidget handle = null;
        for (AbstractWidget widget : handleList) {
            if (widget instanceof  LeverWidget leverwidget){
                handle = leverwidget;
            }
        }
        return handle;
    }

    /**
     * Builds a compass as a folder tree. The root holds handle, light and base; base holds
     * "arrow", which holds "subArrow", which in turn holds "subArrowLight". Returns the root
     * folder.
     */
    public GuiFolder assetsGenericCompas(String leverName, String parentFolder, Integer x, Integer y, Runnable runUp, Runnable runDown, Runnable runLeft, Runnable runRight, Float scale) {
        String fHandle = getLeverFolderName(leverName, "handle");
        String fLight = getLeverFolderName(leverName, "light");
        String fBase = getLeverFolderName(leverName, "base");
        String fArrow = getLeverFolderName(leverName, "subArrow");
        String fArrowLight = getLeverFolderName(leverName, "subArrowLight");
        String fGArrow = getLeverFolderName(leverName, "arrow");
        GuiFolder folder = createFolder(leverName, parentFolder);

        createFolder(fHandle, leverName);
        createFolder(fLight, leverName);
        createFolder(fBase, leverName);
        createFolder(fGArrow, fBase);
        createFolder(fArrow, fGArrow);
        createFolder(fArrowLight, fArrow);

        RotatableImageWidget arrow = dImageWidget(0, 0, 66, 66, 0F, COMPASS_ARROWS);
        RotatableImageWidget arrowLight = dImageWidget(0, 0, 66, 66, 0F, COMPASS_ARROWS_LIGHT);
        addToFolder(arrow, fArrow);
        getFolder(fArrowLight).setOpacity(0F);
        WidgetActions.loopFolderOpacityBlink(getFolder(fArrowLight), 20, 1.0F);
        addToFolder(arrowLight, fArrowLight);

        // The scale loop and the position loop on the sub-arrow folder receive the same tickLoop
        // value of 30.
        Integer tickLoop = 30;
        GuiFolder folderArrow = getFolder(fArrow);
        WidgetActions.loopFolderScaleBlink(folderArrow, tickLoop, 1F, 1F);
        WidgetActions.loopFolderPosBlink(folderArrow, tickLoop, 0, -4);


        RotatableImageWidget base = dImageWidget(0, 0, 62, 62, 0F, COMPASS_BASE);
        RotatableImageWidget baseLight = dImageWidget(0, 0, 62, 62, 0F, COMPASS_LIGHT);
        // The north marker is a 4 by 4 image 44 pixels above the center, placed in the base
        // folder.
        RotatableImageWidget north = dImageWidget(0, -44, 4, 4, 0F, COMPASS_NORTH);


        addToFolder(base, fBase);
        getFolder(fLight).setOpacity(0F);
        WidgetActions.loopFolderOpacityBlink(getFolder(fLight), 15, 1.0F);
        addToFolder(baseLight, fLight);
        addToFolder(north, fBase);


        // The handle allows 360 degrees with hold reset and elasticity. North maps to runUp, east
        // to runRight, south to runDown and west to runLeft.
        CompassWidget handle = dCompassWidget(0, 0, 60, 60, 0.0F, COMPASS_HANDLE, 360F, true, true, runUp, runRight, runDown, runLeft);
        addToFolder(handle, fHandle);


        setFolderPosition(leverName, x, y);

        scaleFolder(leverName, scale, scale);
        return folder;
    }


    public CompassWidget getCompasHandle(GuiFolder HandleFolder) {
        // Same last-match search as getLeverHandle, but for CompassWidget and taking the folder
        // itself, which must not be null.
        List<AbstractWidget> handleList = HandleFolder.getAllWidgetsRecursive();
        CompassWidget handle = null;
        for (AbstractWidget widget : handleList) {
            if (widget instanceof  CompassWidget leverwidget){
                handle = leverwidget;
            }
        }
        return handle;
    }

    public GuiFolder getCompasArrow(String folder) {
        // Returns the outer "arrow" folder, which holds the looping sub-arrow folder.
        return getFolder(getLeverFolderName(folder, "arrow"));
    }



    public GuiFolder getAssetsFolder(String folder, String sub) {
        // General form of the part lookups; returns null for a part that was never created.
        return getFolder(getLeverFolderName(folder, sub));
    }










    //----------------------------------------------------------------
    //-----------------------WIGDET HIERACHJY------------------------
    //----------------------------------------------------------------
    private  final Map<String, GuiFolder> allFolders = new ConcurrentHashMap<>();
    /**
     * Last folder shown by showFolder; left unchanged when the requested name is missing.
     */
    private GuiFolder currentFolder;

    public GuiFolder createFolder(String name)
    {
        // The cast picks the GuiFolder overload, making a root folder with no parent.
        return createFolder(name, (GuiFolder) null);
    }

    public GuiFolder createFolder(String name, GuiFolder parent) {
        GuiFolder folder = new GuiFolder(name);
        // Registering replaces any earlier folder with that name in the map, but the earlier
        // object is not detached from its parent.
        allFolders.put(name, folder);

        if (parent != null) {
            parent.addSubFolder(folder);
        }

        return folder;
    }

    public GuiFolder createFolder(String name, String parentFolderName)
    {
        // An unregistered parent name yields a null parent and so a root folder. A null parent
        // name throws, because the ConcurrentHashMap behind allFolders rejects null keys.
        return createFolder(name, allFolders.get(parentFolderName));
    }

    public GuiFolder getFolder(String name) {
        // Returns null for unknown names, so callers that use the result without a check need the
        // name to exist.
        return allFolders.get(name);
    }

    public <T extends AbstractWidget> T addToFolder(T widget, String folderName) {
        // An unknown folder name creates a new root folder instead of failing. In both branches
        // the widget is also registered with the screen, and the same instance is returned for
        // chaining.
        GuiFolder folder = allFolders.get(folderName);
        if (folder != null) {
            folder.addWidget(widget);

            // Definir la carpeta en widgets que implementen DynamicGuiWidget
            if (widget instanceof DynamicGuiWidget folderAware) {
                folderAware.setFolder(folder);
            }
        } else {
            folder = createFolder(folderName);
            folder.addWidget(widget);
        }

        addRenderableWidget(widget);
        return widget;
    }

    public <T extends AbstractWidget> T addToFolder(T widget, GuiFolder folder) {
        // Resolves by name, so if another folder has since taken this name, the widget goes to
        // that folder.
        return addToFolder(widget, folder.getName());
    }

    public void showFolder(String name) {
        // Every folder is hidden from a snapshot first, then the target and its parent chain are
        // shown.
        new ArrayList<>(allFolders.values()).forEach(GuiFolder::hide);

        GuiFolder target = allFolders.get(name);
        if (target != null) {
            target.showWithParents();
            currentFolder = target;
        }
    }

    public void moveFolder(String folderName, int deltaX, int deltaY) {
        // This and the other by-name mutators below do nothing when the name is not registered.
        GuiFolder folder = allFolders.get(folderName);
        if (folder != null) {
            folder.move(deltaX, deltaY);
        }
    }

    public void rotateFolder(String folderName, float deltaRotation) {
        GuiFolder folder = allFolders.get(folderName);
        if (folder != null) {
            folder.rotate(deltaRotation);
        }
    }

    public void scaleFolder(String folderName, float scaleX, float scaleY) {
        GuiFolder folder = allFolders.get(folderName);
        if (folder != null) {
            folder.scale(scaleX, scaleY);
        }
    }

    public void setFolderPosition(GuiFolder folder, int x, int y) {
        // A null folder is ignored.
        if (folder != null) {
            folder.setPosition(x, y);
        }
    }

    public void setFolderPosition(String folderName, int x, int y) {
        setFolderPosition(getFolder(folderName), x, y);
    }

    public void setFolderRotation(String folderName, float rotation) {
        GuiFolder folder = allFolders.get(folderName);
        if (folder != null) {
            folder.setRotation(rotation);
        }
    }

    public void setFolderScale(String folderName, float scaleX, float scaleY) {
        GuiFolder folder = allFolders.get(folderName);
        if (folder != null) {
            folder.setScale(scaleX, scaleY);
        }
    }
    public void setFolderOffset(String folderName, int offsetX, int offsetY) {
        GuiFolder folder = allFolders.get(folderName);
        if (folder != null) {
            folder.setOffset(offsetX, offsetY);
        }
    }

    public void resetFolderTransform(String folderName) {
        GuiFolder folder = allFolders.get(folderName);
        if (folder != null) {
            folder.resetTransform();
        }
    }

    public void setFolderColor(String folderName, int color) {
        GuiFolder folder = getFolder(folderName);
        if (folder != null) {
            folder.setColor(color);
        }
    }

    public void setFolderOpacity(String folderName, float opacity) {
        GuiFolder folder = getFolder(folderName);
        if (folder != null) {
            folder.setOpacity(opacity);
        }
    }

    public void fadeFolder(String folderName, float deltaOpacity) {
        GuiFolder folder = getFolder(folderName);
        if (folder != null) {
            folder.fade(deltaOpacity);
        }
    }

    public void setFolderRGB(String folderName, int r, int g, int b) {
        GuiFolder folder = getFolder(folderName);
        if (folder != null) {
            folder.setRGB(r, g, b);
        }
    }

    public void tintFolder(String folderName, int tintColor, float strength) {
        GuiFolder folder = getFolder(folderName);
        if (folder != null) {
            folder.tint(tintColor, strength);
        }
    }

    public void resetFolderColor(String folderName) {
        GuiFolder folder = getFolder(folderName);
        if (folder != null) {
            folder.resetColor();
        }
    }



    //----------------------------------------------------------------
    //-------------------------OTHERS---------------------------------
    //----------------------------------------------------------------
    public static GuiGraphics renderRotZ(GuiGraphics guiGraphics, int x, int y, float rotation, float width, float height) {
        // Pushes a pose that the caller must pop after drawing. It rotates about the rectangle's
        // center by translating there, rotating about Z and translating back, e.g. x 10, y 20 and
        // size 40 by 20 pivot at (30, 30). The same GuiGraphics is returned for chaining.
        guiGraphics.pose().pushPose();

        float centerX = x + (width / 2);
        float centerY = y + (height / 2);
        guiGraphics.pose().translate(centerX, centerY, 0f);
        guiGraphics.pose().mulPose(Axis.ZP.rotationDegrees(rotation));
        guiGraphics.pose().translate(-centerX, -centerY, 0f);
        return guiGraphics;
    }


}
