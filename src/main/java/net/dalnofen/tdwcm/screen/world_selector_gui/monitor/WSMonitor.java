/*
 * Builds the planet-selection monitor panel from nested GUI folders: rotating 3D planet models, a
 * dimension wheel, a footage screen with two twist buttons, decoding info texts and a demat
 * button. The shared planetSet holds the selected index, and setCurrentPlanet is the one path that
 * applies a new selection to the widgets. It syncs model rotation, activates the chosen model,
 * animates the others, rewrites the texts, moves the wheel icon and swaps the footage. The
 * constructor builds the folders in a fixed order, because later steps read state set by earlier
 * ones and the refresh methods return early until their widgets exist. Pressing demat sends the
 * selected dimension key to the server and closes the GUI.
 */
package net.dalnofen.tdwcm.screen.world_selector_gui.monitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Supplier;

import net.dalnofen.tdwcm.dimensions.DimensionStorer;
import net.dalnofen.tdwcm.networking.NetworkUtils;
import net.dalnofen.tdwcm.networking.world_selector.WorldSelectorToServerMessage;
import net.dalnofen.tdwcm.screen.ResourceGif;
import net.dalnofen.tdwcm.screen.ResourceImage;
import net.dalnofen.tdwcm.screen.dynamic_gui.DecodingTextWidget;
import net.dalnofen.tdwcm.screen.dynamic_gui.DynamicGui;
import net.dalnofen.tdwcm.screen.dynamic_gui.EntityWidget;
import net.dalnofen.tdwcm.screen.dynamic_gui.GuiFolder;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableAbstractButton;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableGifWidget;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableImageWidget;
import net.dalnofen.tdwcm.screen.dynamic_gui.WidgetActions;
import net.dalnofen.tdwcm.screen.world_selector_gui.WorldSelectorGui;
import net.dalnofen.tdwcm.screen.world_selector_gui.monitor.planets.WorldSelectorPlanetDisplay;
import net.dalnofen.tdwcm.screen.world_selector_gui.monitor.planets.WorldSelectorPlanetSet;
import net.dalnofen.tdwcm.sound.ModSounds;
import net.dalnofen.tdwcm.utils.MiscUtils;
import net.dalnofen.tdwcm.utils.ScheduleUtils;
import net.dalnofen.tdwcm.utils.SoundUtils;
import net.dalnofen.tdwcm.utils.ValueEaser;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

import software.bernie.geckolib.util.Color;

/**
 * Subclasses can change behaviour through the protected hooks initFolders, canSubmitDemat,
 * getDematDimension, getGravity, getAir and getDanger.
 */
public class WSMonitor extends GuiFolder {
    private RotatableImageWidget screen;
    private RotatableAbstractButton bigTwist;
    private RotatableAbstractButton smallTwist;
    private RotatableAbstractButton dematButton;

    /**
     * Shared with the dimension wheel, which receives the same instance; the current planet index
     * lives here rather than in this class.
     */
    private final WorldSelectorPlanetSet planetSet;

    /**
     * Filled in the same order as planetSet.getPlanets(), so a planet index doubles as an index
     * into this list.
     */
    private List<EntityWidget> planetWidgetList = new ArrayList<>();

    private EntityWidget current_planet_widget;
    private WorldSelectorPlanetDisplay current_planet;

    private GuiFolder planetFolder;

    protected WSDimensionWheel dimensionWheel;

    /**
     * One count used both for the scale and opacity eases and for the delayed hide, so a hidden
     * planet disappears when its ease ends.
     */
    private static final int transition_tick = 10;

    public WSMonitor(String name, WorldSelectorPlanetSet planetSet) {
        super(name);
        this.planetSet = planetSet;
        // Runs after the field initializers, so planetWidgetList already exists when loadPlanets
        // fills it.
        initFolders();
    }

    protected void initFolders() {
        // Must come first: it sets current_planet, and screenFolder reads
        // current_planet.getFootage() when it builds the footage widget.
        planetFolder();

        dimensionFolder();

        // Must precede textFolder, because loadText returns early while screenName is null and
        // screenName is created here.
        screenFolder();

        textFolder();

        buttonFolder();
    }

    public void finalLoad() {
    }

    public void onClose() {

    }

    private static void playSound(Supplier<SoundEvent> sound, float vol) {
        SoundUtils.playSoundClient(sound.get(), vol, 1.0F);
    }

    private void buttonFolder() {
        GuiFolder folder = new GuiFolder("demat_button");
        // Load Demat button
        RotatableAbstractButton button = DynamicGui.assetsGenericButton(
                0,
                0,
                MiscUtils.getTranslation("gui.tdwcm.ws.button.demat"),
                this::submitDemat
        );
        // Kept so tick can enable or disable the button from canSubmitDemat on every tick.
        this.dematButton = button;
        this.addSubFolder(folder);
        folder.setPosition(0,170);
        float scale = 1.7F;
        // Scaling the outer folder by 1.7 enlarges the button, while the inner "demat" folder
        // below is left for the hover zoom.
        folder.setScale(scale,scale);

        GuiFolder folderZoom = new GuiFolder("demat");
        folder.addSubFolder(folderZoom);
        folderZoom.addWidget(button);
        WidgetActions.hoverZoomAbstractButton(button);
    }

    protected WorldSelectorGui getGui() {
        return WorldSelectorGui.getScreen();
    }

    private void submitDemat() {
        // Prevent semi fake submit
        if (!canSubmitDemat()) return;

        // Goes through the overridable getDematDimension, so a subclass can submit a dimension
        // other than the selected planet's.
        String stringKey = getDematDimension().getKeyString();

        WorldSelectorToServerMessage packet = new WorldSelectorToServerMessage(stringKey);
        // The server receives only the dimension's key string.
        NetworkUtils.sendDataToServer(packet);

        playSound(ModSounds.GUI_WS_DEMAT, 0.3F);

        WorldSelectorGui.setAdvancementStatus(true);

        WorldSelectorGui gui = getGui();
        // The screen accessor can return null, so closing is skipped in that case, but the packet
        // and sound have already gone out.
        if (Objects.isNull(gui)) return;
        gui.onClose();
    }

    protected boolean canSubmitDemat() {
        // The default allows every submit. tick copies this value into the button's active flag,
        // and submitDemat checks it again.
        return true;
    }

    protected DimensionStorer getDematDimension() {
        return current_planet.getDimensionStorer();
    }

    private void dimensionFolder() {
        // The wheel calls onSwitchWheel back whenever its selection changes, and then exposes the
        // new position through getCurrentIndex.
        WSDimensionWheel dimensionWheel = new WSDimensionWheel(
                "dimension_wheel",
                planetSet,
                this::onSwitchWheel
        );

        this.addSubFolder(dimensionWheel);
        int posX = 480;
        dimensionWheel.setPosition(posX,-100);
        float scale = 2.0F;
        dimensionWheel.setScale(scale,scale);
        this.dimensionWheel = dimensionWheel;
        // planetFolder already ran setMainIconWheel while dimensionWheel was still null, so the
        // wheel only gets its initial icon here.
        setMainIconWheel();
    }

    private void planetFolder() {
        // The random UUID suffix gives each monitor instance a different planet folder name.
        GuiFolder planetFolder = new GuiFolder("planet_folder" + UUID.randomUUID().toString());
        this.addSubFolder(planetFolder);
        planetFolder.setPosition(0,0);
        this.planetFolder = planetFolder;
        loadPlanets();
    }

    private void onSwitchWheel() {
        int newIndex = dimensionWheel.getCurrentIndex();
        int oldIndex = this.planetSet.getCurrentPlanetIndex();
        // Ignores a re-selection of the same planet and any index past the end. With 3 planets,
        // current 0 and the wheel at 2, the planet switches to 2, while a wheel index of 3 returns
        // because 2 < 3.
        if (newIndex == oldIndex || planetSet.getPlanets().size() - 1 < newIndex) return;
        setCurrentPlanet(newIndex);
    }

    public EntityWidget getCurrent_planet_widget() {
        return current_planet_widget;
    }

    private void refreshFootage() {
        // During construction this runs from planetFolder before the footage widgets exist and
        // returns there; screenFolder calls it again once they are built.
        if(Objects.isNull(footageWidget) || Objects.isNull(current_planet)) return;
        Supplier<ResourceGif> footageLoc = current_planet.getFootage();
        footageWidget.setGif(footageLoc);
        GuiFolder folder = footageStatic.getFolder();
        // Resetting the static layer to full opacity before easing it to 0 over 40 ticks makes the
        // static overlay show through on every switch, not only the first.
        folder.setOpacity(1F);
        DynamicGui.folderOpacityEase(
                folder,
                40,
                0F,
                ValueEaser.Easing.EASE_OUT_BOUNCE,
                false
                );
        playSound(ModSounds.GUI_WS_STATIC,0.1F);
    }

    private void loadPlanets() {
        List<GuiFolder> folderPlanet = new ArrayList<>();

        for(WorldSelectorPlanetDisplay planetDisplay : planetSet.getPlanets()) {
            // One EntityWidget per planet, each in its own folder so the folder can be scaled,
            // faded and hidden on its own.
            int hitboxSize = 300; // Static size for the moment
            EntityWidget entityWidget = DynamicGui.dEntityWidget(
                    0,
                    0,
                    hitboxSize,
                    hitboxSize,
                    0F,
                    planetDisplay.getModel(),
                    planetDisplay.getTexture(),
                    planetDisplay.getAnimation(),
                    "idle",
                    true
            );
            // Every model starts inactive; setCurrentPlanet re-activates only the selected one.
            entityWidget.active = false;

            planetWidgetList.add(entityWidget);

            // The folder name also serves as the scheduler task key in hidePlanetWidget and
            // cancelHidePlanetWidget.
            GuiFolder individualPlanetFolder = new GuiFolder(planetDisplay.getNameId());
            individualPlanetFolder.addWidget(entityWidget);
            folderPlanet.add(individualPlanetFolder);

            setModelParams(entityWidget);

        }
        // Reverse for correct model display
        for (GuiFolder folder : folderPlanet.reversed()) {
            // Subfolders are added from the last planet to the first, so the first planet's folder
            // is added last.
            planetFolder.addSubFolder(folder);
        }

        // Applies the stored index. At this point dimensionWheel, screenName and footageWidget are
        // still null, so only the model state and transitions take effect.
        setCurrentPlanet(planetSet.getCurrentPlanetIndex());
    }

    private void setModelParams(EntityWidget entityWidget) {
        // Each model gets the same spin (2 on the middle component), vertical velocity 50, scale
        // 1.1 and a -20 tilt on the first component. These are then overwritten by
        // syncPlanetsRotation when the selection changes.
        entityWidget.setContinuousRotation(
                0,
                2F,
                0
        );
        entityWidget.setVelocityY(50);
        entityWidget.setEntityScale(1.1F);
        entityWidget.setEntityRotation(
                -20,
                0,
                0
        );
    }

    private void setMainIconWheel() {
        // Both can be null while initFolders is still running.
        if (Objects.isNull(dimensionWheel) || Objects.isNull(planetSet)) return;
        dimensionWheel.setMainIcon(planetSet.getCurrentPlanetIndex());
    }

    private void setCurrentPlanet(int index) {

        // Runs before the index changes, so the outgoing planet's widget is the source and the
        // incoming model continues from the same rotation.
        syncPlanetsRotation();

        planetSet.setCurrentIndex(index);

        // Re-reads the index from planetSet rather than trusting the argument, so the widget
        // lookup matches whatever index planetSet actually stored.
        index = planetSet.getCurrentPlanetIndex();

        current_planet = planetSet.getCurrentPlanet();
        current_planet_widget = planetWidgetList.get(index);

        // Only the selected model stays active, so at most one planet widget responds at a time.
        for (EntityWidget entityWidget : planetWidgetList) {
            entityWidget.active = false;
        }

        current_planet_widget.active = true;

        // Must follow the current_planet_widget update, and loadText, setMainIconWheel and
        // refreshFootage read current_planet set above.
        transitionPlanet(index);

        loadText();

        setMainIconWheel();

        refreshFootage();
    }

    // Copy the current planet's configuration onto every other planet widget
    private void syncPlanetsRotation() {
        for (EntityWidget widget : planetWidgetList) {
            // On the first selection there is no previous widget, so nothing is copied.
            if (Objects.isNull(current_planet_widget) || widget == current_planet_widget)continue;

            current_planet_widget.transferConfigs(widget);
        }
    }

    private void transitionPlanet(int currentIndex) {
        for (EntityWidget entityWidget : planetWidgetList) {
            // The position in the list is the planet index compared with currentIndex.
            int index = planetWidgetList.indexOf(entityWidget);
            // Transition for current
            if (index == currentIndex) {
                // Cancelling matters when a planet is reselected within transition_tick of being
                // scheduled to hide; otherwise it would vanish after becoming current.
                scaleOpacityPlanetWidget(entityWidget,1F,1F);
                cancelHidePlanetWidget(entityWidget);
                continue;
            }

            // Transition for old widget
            if (index < currentIndex) {
                // Planets before the selection grow to double size while fading to 0. With 4
                // planets and current 2, widgets 0 and 1 take this branch, widget 2 goes to scale
                // 1, and widget 3 shrinks to 0.9 and is hidden after 10 ticks.
                scaleOpacityPlanetWidget(
                        entityWidget,
                        2F,
                        0F
                );
                cancelHidePlanetWidget(entityWidget);
                continue;
            }

            // Manage case where the widget is already "hidden"
            if (entityWidget.isInvisible()) return;

            // Transition for coming widget
            scaleOpacityPlanetWidget(
                    entityWidget,
                    0.9F,
                    1F
            );

            // Planets after the selection stay opaque at 0.9 scale until the scheduled hide
            // removes them.
            hidePlanetWidget(entityWidget);
        }
    }

    /**
     * Scheduler group that every planet hide task belongs to, so tasks are looked up by this group
     * plus a folder name.
     */
    private final String guiFolderPlanetHide = "ws_planets_trans";

    private void hidePlanetWidget(EntityWidget widget) {
        // Kept visible for the duration of the shrink; the scheduled action hides it afterwards.
        widget.setInvisible(false);

        String guiTask = widget.getFolder().getName();

        ScheduleUtils.scheduleActionTick(
                guiFolderPlanetHide,
                guiTask,
                transition_tick,
                () -> widget.setInvisible(true),
                false
        );
    }

    private void cancelHidePlanetWidget(EntityWidget widget) {
        // Makes the widget visible and drops its pending hide, if one is scheduled.
        widget.setInvisible(false);
        ScheduleUtils.cancelTask(
                guiFolderPlanetHide,
                widget.getFolder().getName()
        );
    }

    private void scaleOpacityPlanetWidget(EntityWidget entityWidget, float scale, float opacity) {
        GuiFolder folder = entityWidget.getFolder();
        ValueEaser.EasingFunction easing = ValueEaser.Easing.EASE_OUT;
        // Scale and opacity ease together over transition_tick with the same easing, so the size
        // and fade changes stay in step.
        DynamicGui.folderScaleEase(
                folder,
                transition_tick,scale,scale,
                easing,
                false
        );

        DynamicGui.folderOpacityEase(
                folder,
                transition_tick,
                opacity,
                easing,
                false
        );
    }

    public void tick() {
        super.tick();
        // The null check covers ticks before buttonFolder has created the button.
        if(!Objects.isNull(dematButton)) dematButton.active = canSubmitDemat();
    }

// TEXT ===============================================================

    private DecodingTextWidget screenName;
    private DecodingTextWidget screenDescription;
    private DecodingTextWidget screenPopulation;
    private DecodingTextWidget screenGravity;
    private DecodingTextWidget screenAir;
    private DecodingTextWidget screenDangerLevel;
    private DecodingTextWidget screenCaution;

    /**
     * footageWidget plays the planet's footage, and footageStatic is the static overlay faded out
     * by refreshFootage.
     */
    private RotatableGifWidget footageWidget;
    private RotatableGifWidget footageStatic;

    private void loadText() {
        // Only screenName and current_planet are checked, so it relies on textFolder having
        // created the other text widgets before its own call to this method.
        if(Objects.isNull(screenName) || Objects.isNull(current_planet)) return;

        screenName.setTargetText(
                current_planet.getName());
        screenName.startDecoding();

        screenDescription.setTargetText(
                current_planet.getDescription()
        );
        screenDescription.startDecoding();

        // For example, a population of "12" becomes the translation of
        // gui.tdwcm.ws.display.population.context, then " : 12".
        screenPopulation.setTargetText(
                makeText("population.context",current_planet.getPopulation())
        );
        screenPopulation.startDecoding();

        screenGravity.setTargetText(
                makeText("gravity.context",getGravity())
        );
        screenGravity.startDecoding();

        screenAir.setTargetText(
                makeText("air.context",getAir())
        );
        screenAir.startDecoding();

        screenDangerLevel.setTargetText(
                makeText("danger.context",getDanger())
        );
        screenDangerLevel.startDecoding();

        // Runs last so the caution line is set or cleared after the fixed rows.
        loadCaution();
    }

    /**
     * Overridable, like getAir and getDanger, so a subclass can show other values than the
     * planet's own.
     */
    protected String getGravity() {
        return current_planet.getGravity();
    }

    protected String getAir() {
        return current_planet.getAir();
    }

    protected String getDanger() {
        return current_planet.getDangerLevelString();
    }

    private void loadCaution() {
        String caution = current_planet.getCaution();

        // A planet with an empty caution has its caution widget reset rather than keeping the
        // previous planet's warning.
        if (caution
                .isEmpty()) {
            this.screenCaution.reset();
            return;
        }

        this.screenCaution.setTargetText(
                makeText("caution",caution)
        );

        this.screenCaution.startDecoding();
    }

    // Translated caption followed by its value
    private String makeText(String caption, String info) {
        // With caption "caution" and info "x", the result is the translation of
        // gui.tdwcm.ws.display.caution, then " : x".
        return MiscUtils.getTranslation("gui.tdwcm.ws.display." + caption) + " : " + info;
    }

// ===============================================================

    private void bigTwistPress() {
        returnToSystem();
        // Passing true eases the big twist back to 0 degrees from the 45 set in twistFolders.
        rotateAbstractButton(bigTwist,10,true);
    }

    /**
     * Starts true, which twistFolders uses to set the small twist to 0 degrees. Each press flips
     * it, so presses alternate between 45 and 0 and each one also changes the GUI music.
     */
    private boolean smallTwistBool = true;
    private void smallTwistPress() {
        boolean invert = !smallTwistBool;
        rotateAbstractButton(
                smallTwist,
                10,
                invert);
        smallTwistBool = invert;
        WorldSelectorGui gui = getGui();
        if (Objects.isNull(gui)) return;
        gui.changeGUIMusic();
    }

    private void rotateAbstractButton(RotatableAbstractButton button, int tick, Boolean invert) {
        GuiFolder folder = button.getFolder();
        // invert true gives 0 degrees and false gives 45. The Boolean is unboxed here, so the
        // callers pass literals or the primitive field.
        float rot = 45F;
        if (invert) {
            rot = 0F;
        }
        ValueEaser.EasingFunction ease = ValueEaser.Easing.EASE_OUT_BACK;
        DynamicGui.folderRotationEase(
                folder,
                tick,
                rot,
                ease,
                false
        );
    }

    private void returnToSystem() {
        WorldSelectorGui gui = getGui();
        if (Objects.isNull(gui)) return;
        // Closing the monitor is left to the GUI.
        gui.closeMonitor();
    }

    /**
     * Holds the folder with the screen's name text, so subclasses can reach it.
     */
    protected GuiFolder nameTextFolder;

    private void screenFolder() {
        GuiFolder folder = new GuiFolder("ws_screen");
        int posX = -320;

        int posY = -130;
        float scale = 2F;
        this.addSubFolder(folder);
        // The screen group sits at (-320, -130) and is doubled in size, and all positions inside
        // it are relative to that.
        folder.setPosition(posX,posY);
        folder.setScale(
                scale,
                scale
        );

        // GIF =====
        GuiFolder folderGif = new GuiFolder("gif_screen");

        // footageWidget
        RotatableGifWidget gifWidget = DynamicGui.dGifWidget(
                0,
                0,
                144,
                144,
                0F,
                current_planet.getFootage()
        );

        // footageWidget is only set once it is in its folder, so refreshFootage's null guard is
        // the signal that the screen exists.
        folderGif.addWidget(gifWidget);
        this.footageWidget = gifWidget;

        // Static
        GuiFolder folderStatic = new GuiFolder("gif_static");

        // Built the same size (144x144) as the footage so the static overlay covers it exactly.
        RotatableGifWidget staticWidget = DynamicGui.dGifWidget(
                0,
                0,
                144,
                144,
                0F,
                ResourceImage.WorldSelectorResource.STATIC_FOOTAGE
        );

        // Place the static before fading
        folderGif.addWidget(staticWidget);
        this.footageStatic = staticWidget;

        // Place faded gif
        folderStatic.addWidget(staticWidget);
        folderGif.addSubFolder(folderStatic);
        float gifScale = 0.7F;
        // The gif folder is drawn at 0.7 scale and shifted up 2 inside the frame.
        folderGif.setScale(gifScale,gifScale);
        folderGif.setPosition(0,-2);

        folder.addSubFolder(folderGif);

        // Frame =====
        GuiFolder folderScreenFrame = new GuiFolder("frame");

        // Frame image, 108 by 118.
        RotatableImageWidget imageWidget = DynamicGui.dImageWidget(
                0,
                0,
                108,
                118,
                0F,
                ResourceImage.WorldSelectorResource.SCREEN
        );
        folderScreenFrame.addWidget(imageWidget);
        this.screen = imageWidget;

        // Requires screen to be set on the line above, because twistFolders places the buttons
        // inside the frame's folder.
        twistFolders();

        folder.addSubFolder(folderScreenFrame);

        // TEXT ===
        GuiFolder folderText = new GuiFolder("text");
        folder.addSubFolder(folderText);

        float size = 0.7F;
        DecodingTextWidget name =
                DynamicGui.dDecodingText(
                        -10,
                        83,
                        size,size,
                        0F,
                        ""
                );

        folderText.addWidget(name);
        screenName = name;
        // The name text lives here and not in textFolder, so it moves and scales with the screen
        // group.
        nameTextFolder = folderText;

        // The first call in which refreshFootage gets past its guard, loading the selected
        // planet's footage and running the static fade.
        refreshFootage();
    }

    private void textFolder() {
        GuiFolder folder = new GuiFolder("ws_text");
        this.addSubFolder(folder);

        float size = 1F;
        // Layer size
        DecodingTextWidget desc =
                DynamicGui.dDecodingText(
                        -400,
                        50,
                        size,size,
                        0F,
                        ""
                );

        folder.addWidget(desc);
        // The description alone gets custom decoding and typing speeds.
        desc.setSpeed(5);
        desc.setTypingSpeed(2);
        this.screenDescription = desc;

        int posX = -400;
        // The info rows share one x and a 1.2 scale, and getCaptionY spaces them.
        float sizeCap = 1.2F;

        DecodingTextWidget population =
                DynamicGui.dDecodingText(
                        posX,
                        getCaptionY(0),
                        sizeCap,
                        sizeCap,
                        0F,
                        ""
                );

        folder.addWidget(population);
        screenPopulation = population;

        DecodingTextWidget gravity =
                DynamicGui.dDecodingText(
                        posX,
                        getCaptionY(1),
                        sizeCap,
                        sizeCap,
                        0F,
                        ""
                );

        folder.addWidget(gravity);
        screenGravity = gravity;

        DecodingTextWidget air =
                DynamicGui.dDecodingText(
                        posX,
                        getCaptionY(2),
                        sizeCap,
                        sizeCap,
                        0F,
                        ""
                );

        folder.addWidget(air);
        screenAir = air;

        DecodingTextWidget danger =
                DynamicGui.dDecodingText(
                        posX,
                        getCaptionY(3),
                        sizeCap,
                        sizeCap,
                        0F,
                        ""
                );

        folder.addWidget(danger);
        screenDangerLevel = danger;

        // CAUTION #######
        GuiFolder folderCaution = new GuiFolder("ws_text_caution");
        folder.addSubFolder(folderCaution);

        DecodingTextWidget caution =
                DynamicGui.dDecodingText(
                        posX,
                        getCaptionY(4),
                        sizeCap,
                        sizeCap,
                        0F,
                        ""
                );

        folderCaution.addWidget(caution);
        screenCaution = caution;
        // The red colour is set on the caution folder, so it affects only the caution line.
        folderCaution.setColor(Color.RED.getColor());

        // The first call in which every text widget exists, so the selected planet's texts appear
        // from here on.
        loadText();
    }

    private int getCaptionY(int i) {
        // Rows are 20 apart from 150: population 150, gravity 170, air 190, danger 210, caution
        // 230.
        return 150 + (i * 20);
    }

    private void twistFolders() {
        // Relies on screen being set, so this runs only from screenFolder after the frame widget
        // is created.
        GuiFolder screenFolder = screen.getFolder();

        // Place the button inside the screen
        // Big
        GuiFolder bigTwistFolder = new GuiFolder("big_twist");
        screenFolder.addSubFolder(bigTwistFolder);
        // The big twist sits 8 to the right of the small one, at (30, 50) inside the frame versus
        // (22, 50).
        bigTwistFolder.setPosition(30,50);

        ResourceLocation bigTwistSprite = ResourceImage.WorldSelectorResource.BIG_TWIST;
        RotatableAbstractButton bigTwist = DynamicGui.dAbstractButton(
                0,
                0,
                7,
                7,
                0F,
                "",
                this::bigTwistPress,
                bigTwistSprite,
                bigTwistSprite
        );

        bigTwistFolder.addWidget(bigTwist);
        this.bigTwist = bigTwist;

        // Small
        GuiFolder smallTwistFolder = new GuiFolder("small_twist");
        screenFolder.addSubFolder(smallTwistFolder);
        smallTwistFolder.setPosition(22,50);

        ResourceLocation smallTwistSprite = ResourceImage.WorldSelectorResource.SMALL_TWIST;
        RotatableAbstractButton smallTwist = DynamicGui.dAbstractButton(
                0,
                0,
                5,
                5,
                0F,
                "",
                this::smallTwistPress,
                smallTwistSprite,
                smallTwistSprite
        );

        smallTwistFolder.addWidget(smallTwist);
        this.smallTwist = smallTwist;

        // Sets the starting angles: the big twist eases to 45 over 30 ticks, and the small one
        // follows smallTwistBool.
        rotateAbstractButton(bigTwist,30,false);
        rotateAbstractButton(smallTwist,10,smallTwistBool);
    }

    private void empty() {
    }

    private int getXBorder() {
        // Reads the current size from Minecraft's game window, and getYBorder does the same for
        // the height.
        return Minecraft.getInstance().getWindow().getWidth();
    }

    private int getYBorder() {
        return Minecraft.getInstance().getWindow().getHeight();
    }
}
