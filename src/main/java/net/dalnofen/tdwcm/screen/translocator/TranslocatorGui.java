/*
 * Builds a client screen that collects a destination X, Y and Z and a compass heading, then sends
 * them to the server as a TranslocatorMessage. At first the screen shows only a lever. openDesk
 * runs from the lever, eases in a desk of three edit boxes and rewires the lever to scroll between
 * them. moveDeskElem lays the boxes out by their offsets in deskElemValue. Each box's empty and
 * non-empty callbacks move infoState, which sets the music partition and, together with
 * currentScroll, decides whether the translocate button is active. Pressing the button runs
 * translocateButton, which dims the desk and rewires the lever so that its next down action runs
 * onSubmit.
 */
package net.dalnofen.tdwcm.screen.translocator;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.dalnofen.tdwcm.Config;
import net.dalnofen.tdwcm.networking.NetworkUtils;
import net.dalnofen.tdwcm.networking.TranslocatorMessage;
import net.dalnofen.tdwcm.screen.ResourceImage;
import net.dalnofen.tdwcm.screen.dynamic_gui.CompassWidget;
import net.dalnofen.tdwcm.screen.dynamic_gui.DynamicGui;
import net.dalnofen.tdwcm.screen.dynamic_gui.GuiFolder;
import net.dalnofen.tdwcm.screen.dynamic_gui.LeverWidget;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableAbstractButton;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableEditBox;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableImageWidget;
import net.dalnofen.tdwcm.screen.dynamic_gui.WidgetActions;
import net.dalnofen.tdwcm.sound.ModSounds;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.DynamicMusicSource;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.DynamicPlaylistUtils;
import net.dalnofen.tdwcm.sound.dynamic_sound.music.RegisteredDynamicMusic;
import net.dalnofen.tdwcm.utils.MiscUtils;
import net.dalnofen.tdwcm.utils.NumberUtils;
import net.dalnofen.tdwcm.utils.SoundUtils;
import net.dalnofen.tdwcm.utils.ValueEaser;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class TranslocatorGui extends DynamicGui {
    public TranslocatorGui() {
        super(Component.literal("Translocator"));

        // Runs in the constructor, so the sound plays each time openGui creates a new screen.
        SoundUtils.playSoundClient(ModSounds.GUI_TRANSLOCATOR_OPEN.get(), 0.2f, 1.0f);
    }

    public static void openGui() {
        openGui(new TranslocatorGui());
    }

    //region foldsNames
    private String main = "main";
    private String background = "background";
    private String assets = "assets";
    private String dematLever = "demat_lever";
    private String desk = "desk";
    private String x = "x";
    private String y = "y";
    private String z = "z";
    private String compasRot = "compassRot";
    /**
     * Maps each desk folder name to its offset from the selected element, where 0 is the selected
     * one. deskFolder sets x=0, y=1 and z=2, and scroll shifts all three offsets together.
     */
    private Map<String, Integer> deskElemValue = new HashMap<>();
    //endregion

    //region folders and widgets
    private GuiFolder fBackground, fDesk, fMain, fAssets, fCompass;
    private LeverWidget dematHandle;
    private CompassWidget compassHandle;
    private RotatableEditBox xBox, yBox, zBox;
    /**
     * Sum of all accepted scroll steps. scroll keeps it within -2..0: 0 selects x, -1 selects y
     * and -2 selects z.
     */
    private int currentScroll = 0;
    /**
     * A box's non-empty callback raises it and its empty callback lowers it; canButton needs it to
     * be 3 or more.
     */
    private int infoState = 0;
    private RotatableAbstractButton transButton;
    //endregion

    //region music
    private final int musicTransTime = 10;
    //endregion

    @Override
    protected void setupFolderHierarchy() {
        fMain = createFolder(main);
        fBackground = createFolder(background,main);
        fAssets = createFolder(assets,main);
        fDesk = createFolder(desk,assets);
        createFolder(x,desk);
        createFolder(y,desk);
        createFolder(z,desk);
    }

    @Override
    protected void buildGui(){
        Integer centerX = getCenterX();
        Integer centerY = getCenterY();

        // Only main is placed at the screen centre; desk starts at (0, -50) until openDesk eases
        // it to (0, 0).
        setFolderPosition(main, centerX, centerY);
        setFolderPosition(background, 0, 0);
        setFolderPosition(assets, 0, 0);
        setFolderPosition(desk, 0, -50);
        setFolderPosition(x, 0, 0);
        setFolderPosition(y, 0, 0);
        setFolderPosition(z, 0, 0);

        backgroundFolder();
        leverFolder();

        // At GUI scale 3 the multiplier is 1, and at scale 2 it is 1.5; the window ratio is then
        // multiplied in on top through scale.
        float scaleMultiplier = 3f/getGuiScale();
        getFolder(main).setScale(scaleMultiplier,scaleMultiplier);
        float ratio = getScaleWindowRatio();
        getFolder(main).scale(ratio,ratio);
    }
    @Override
    public void tick() {
        super.tick();
    }
    @Override
    public void onClose() {
        super.onClose();
    }
    private boolean isMusicMute(){
        return Config.MUTE_TRANSLOCATOR_MUSIC.get();
    }
    @Override
    protected DynamicMusicSource getGuiMusic() {
        // When the mute option is set, the parent's music choice is used instead of the
        // translocator track.
        if (isMusicMute()) return super.getGuiMusic();
        return RegisteredDynamicMusic.GUI_TRANSLOCATOR;
    }
    /**
     * Partitions requested through here: 1 when the desk opens, infoState+1 as boxes fill or
     * empty, and 5 when the translocate button is pressed.
     */
    private void intensityChange(int num){
        if (isMusicMute()) return;
        DynamicPlaylistUtils.MUSIC_MANAGER.changePartition(num, musicTransTime);
    }

    //region buttons run
    @OnlyIn(Dist.CLIENT)
    private void onSubmit(){
        // An empty box or a lone "-" becomes "0". The filter only admits empty, "-" or strings
        // that Integer.parseInt accepts, so the three parses below cannot throw.
        boxCheck(xBox);
        boxCheck(yBox);
        boxCheck(zBox);
        int xPos = Integer.parseInt(xBox.getValue());
        int yPos = Integer.parseInt(yBox.getValue());
        int zPos = Integer.parseInt(zBox.getValue());
        float rot = compassHandle.currentRotation;
        // Main is deactivated before the packet is sent and the screen closes, so its widgets stop
        // responding at that point.
        setFolderActive(main,false);
        TranslocatorMessage packet = new TranslocatorMessage(xPos,yPos,zPos,rot);
        NetworkUtils.sendDataToServer(packet);
        onClose();
    }
    private void boxCheck(RotatableEditBox box){
        if (box.isValueEmpty() || box.getValue().equals("-")) box.setValue("0");
    }
    //endregion

    //region scrolling
    private void openDesk(){
        // Runs as a lever callback set in leverFolder. It raises the music to partition 1, eases
        // the lever out to x 200 at scale 1.7, builds the desk and eases it in, then replaces the
        // lever callbacks so later pulls scroll the desk.
        intensityChange(1);
        WidgetActions.folderShakePos(fAssets, 10, 1.5f, 0, 0, 20);

        Integer leverTick = 10;
        folderMoveEase(dematLever, leverTick, 200, 0, ValueEaser.Easing.EASE_OUT, false);
        folderScaleEase(dematLever, leverTick, 1.7f, 1.7f, false);
        editLeverHold(dematLever, false);

        deskFolder();
        folderMoveEase(desk, 5, 0, 0, ValueEaser.Easing.EASE_OUT, false);
        moveDeskElem();

        LeverWidget lever = getLeverHandle(dematLever);
        lever.runUp = this::scrollUp;
        lever.runDown = this::scrollDown;
    }
    // Places each desk element by its offset from the selected one, shrinking and fading it with distance
    private void moveDeskElem() {
        Integer transTime = 10;
        int posMult = 30;
        deskElemValue.forEach((folder, value) -> {
            Boolean isMain = NumberUtils.is0(value);
            // Only the element at offset 0 is active, so only the selected box takes input.
            setFolderActive(folder,isMain);
            Boolean isNegative = (value < 0);
            // The offset becomes a signed square-root distance times 30. Offset 1 gives 30, offset
            // 2 gives sqrt 2 * 30 = 42.43, which is stored as 42, and offset -1 gives -30.
            Double square = Math.sqrt(Math.abs(value));
            if (isNegative) square = -square;
            Double valueD = square * posMult;
            // This reassignment only changes the lambda's local copy, so the map still holds the
            // offset.
            value = valueD.intValue();
            // Width and opacity use the int distance: 30 gives exp(-0.3) ≈ 0.74 and 42 gives ≈
            // 0.66. Height also gets 0.5^(d*0.02) from the unrounded distance, which is 0.66 at 30
            // but 1.52 at -30, so boxes at negative offsets come out taller.
            Float valueScale = (float) Math.exp(-Math.abs(value) * 0.01);
            Float valueYScale = (float) Math.pow(0.5, valueD * 0.02);
            folderMoveEase(folder, transTime, 0, value, ValueEaser.Easing.EASE_OUT, false);
            folderScaleEase(folder, transTime, valueScale, valueScale * valueYScale, ValueEaser.Easing.EASE_OUT, false);
            folderOpacityEase(folder, transTime, valueScale, ValueEaser.Easing.EASE_OUT, false);
        });
    }
    private void activeTransButton(boolean activate){
        boolean state = transButton.isActive();
        // Writes active only when the requested state differs from the current one.
        if (activate != state) transButton.active = activate;
    }
    private void scroll(int scroll) {
        int checkscroll = scroll + currentScroll;
        // A step that would leave the -2..0 range is ignored completely, with no offset change and
        // no shake, so the desk cannot scroll past x or past z.
        if (-2 <= checkscroll && checkscroll <= 0) {
            deskElemValue.replaceAll((folder,value) -> value + scroll);
            moveDeskElem();
            currentScroll = checkscroll;
            
            // The button is active only while z is selected and canButton holds.
            boolean button = canButton();
            if (!isOnZScroll()) button = false;
            activeTransButton(button);
            
            WidgetActions.folderShakePos(fAssets, 5, 1f, 0, 0, 10);
        }
    }
    private void scrollUp(){
        scroll(1);
    }
    private void scrollDown(){
        scroll(-1);
    }
    private boolean isOnZScroll(){
        return currentScroll == -2;
    }
    //endregion

    //region info state
    private void infoState(int state){
        infoState = state + infoState;
        // The music follows the new count. The button is refreshed here only while z is selected,
        // because scroll handles it whenever the selection changes.
        intensityChange(infoState+1);
        if (isOnZScroll()) activeTransButton(canButton());
    }
    private void addInfoState(){
        infoState(1);
    }
    private void removeInfoState(){
        infoState(-1);
    }
    private boolean canButton(){
        return infoState >= 3;
    }
    //endregion

    //region translocate button
    private void translocateButton(){
        // Runs on the translocate button. It switches the music to partition 5, fades the black
        // background up to 0.8, fades the desk, lever base and arrow to 0.3 and disables the desk.
        // It then sets the lever so its down action submits and its up action is cleared.
        float assetsOp = 0.3f;
        int tick = 10;

        intensityChange(5);
        GuiFolder leverBase = getLeverFolder(dematLever, "baseAsset");
        GuiFolder arrowAsset = getLeverFolder(dematLever, "arrowAsset");
        GuiFolder handleLight = getLeverFolder(dematLever, "handleLight");


        folderOpacityEase(fBackground, tick, 0.8f, ValueEaser.Easing.EASE_OUT, false);
        folderOpacityEase(fDesk, tick, assetsOp, ValueEaser.Easing.EASE_OUT, false);
        folderOpacityEase(leverBase, tick, assetsOp, ValueEaser.Easing.EASE_OUT, false);
        folderOpacityEase(arrowAsset, tick, assetsOp, ValueEaser.Easing.EASE_OUT, false);

        editLeverHold(dematLever, true);
        setFolderActive(desk,false);
        dematHandle.runDown = this::onSubmit;
        dematHandle.runUp = null;

        WidgetActions.loopFolderOpacityBlink(handleLight, 5, 1f);
        addLightArrow();

        folderMoveEase(assets, tick, -50, 0, ValueEaser.Easing.EASE_OUT, false);
        folderScaleEase(assets, tick, 1.1f, 1.1f, ValueEaser.Easing.EASE_OUT, false);

        WidgetActions.folderShakePos(fAssets, 10, 1.5f, 0, 0, 20);
        // The second shake's fourth and fifth arguments are tick and Integer.MAX_VALUE - tick,
        // which sum to exactly Integer.MAX_VALUE without overflowing.
        WidgetActions.folderShakePos(fAssets, 2, 1f, tick, Integer.MAX_VALUE - tick, 0);
    }
    private void addLightArrow(){
        RotatableImageWidget arrowLight = dImageWidget(0,64,47,17,0,ResourceImage.DEMAT_LEVER_ARROW_LIGHT);
        addToFolder(arrowLight,getLeverFolderName(dematLever, "arrowLight"));
    }
    //endregion

    //region elements folders
    private void backgroundFolder(){
        // A full-screen black image that starts fully transparent; translocateButton later eases
        // it to 0.8 opacity.
        RotatableImageWidget img = dImageWidget( 0,0, screenWidth, screenHeight, 0, ResourceImage.GENERIC_BLACK);
        addToFolder(img, background);
        fBackground.setOpacity(0);
    }
    private void leverFolder(){
        // openDesk is passed as one of the lever's two callbacks, with null as the other. openDesk
        // and translocateButton later overwrite runUp and runDown directly.
        assetsGenericLever(dematLever, assets,  0,  0, null, this::openDesk, 1.8f);
        editLeverHold(dematLever, true);
        dematHandle = getLeverHandle(dematLever);
    }
    //endregion
    //region desk folder
    private void deskFolder(){
        xFolder();
        yFolder();
        zFolder();

        // These starting offsets select x, which matches currentScroll starting at 0.
        deskElemValue.put(x,0);
        deskElemValue.put(y,1);
        deskElemValue.put(z,2);
    }
    private void xFolder(){
        RotatableEditBox box = editBoxFolders(x);
        addToFolder(box, x);
        xBox = box;
    }
    private void yFolder(){
        RotatableEditBox box = editBoxFolders(y);
        addToFolder(box, y);
        yBox = box;
        // The compass sits in the y folder, 170 to the left of the box, so it moves, scales and
        // fades together with the y element.
        fCompass = assetsGenericCompas(compasRot, y,-170,0, this::compasRunUp,this::compasRunDown,this::compasRunLeft,this::compasRunRight,1.4f);
        compassHandle = getCompasHandle(fCompass);
    }
    private void zFolder(){
        RotatableAbstractButton button = assetsGenericButton(0, 30, MiscUtils.getTranslation("gui.tdwcm.translocator.button"), this::translocateButton);
        RotatableEditBox box = editBoxFolders(z);
        addToFolder(button, z);
        addToFolder(box, z);
        zBox = box;
        transButton = button;
        // Starts disabled; scroll and infoState enable it once z is selected and canButton holds.
        activeTransButton(false);
    }
    private RotatableEditBox editBoxFolders(String folder){
        // Each box is labelled with its folder name in upper case, so "x" becomes "X".
        RotatableEditBox box = dEditBox(0, 0, 220, 22, 0, folder.toUpperCase(), false);
        box.setEmptyRun(this::removeInfoState);
        box.setNonEmptyRun(this::addInfoState);
        // Accepts partial input while typing. Empty and "-" pass so that a negative number can be
        // started; anything else must parse as an int, which also rejects values outside the int
        // range.
        Predicate<String> filter = s -> {
            if (s.isEmpty() || s.equals("-")) return true;
            try {
                Integer.parseInt(s);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        };
        box.setFilter(filter);
        return box;
    }
    //endregion

    //region compass run
    private void compasRun(float dir){
        // Targets are 0 for up, 90 for right, 180 for down and 270 for left. Both angles are
        // normalized, the current angle is adjusted against the target by
        // rotationQuarterNormalizer and set at once, then a 20-tick bounce ease turns the arrow to
        // the target.
        GuiFolder folder = getCompasArrow(compasRot);
        float targetRotation = dir;
        targetRotation = NumberUtils.rotationNormalize(targetRotation);
        float rot0 = folder.getLocalRotation();
        rot0 = NumberUtils.rotationNormalize(rot0);
        rot0 = NumberUtils.rotationQuarterNormalizer(rot0,targetRotation);
        folder.setRotation(rot0);
        folderRotationEase(folder, 20, targetRotation, ValueEaser.Easing.EASE_OUT_BOUNCE, false);
    }
    private void compasRunUp(){
        compasRun(0);
    }
    private void compasRunDown(){
        compasRun(180);
    }
    private void compasRunLeft(){
        compasRun(270);
    }
    private void compasRunRight(){
        compasRun(90);
    }
    //endregion
}
