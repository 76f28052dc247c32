/*
 * Builds a simpler translocator screen with a button, a lever and X and Y edit boxes, where folder
 * y is a child of x and z is a child of y. buildGui only calls xFolder. The button's action calls
 * editLeverHold on the lever, and filling or clearing the X box eases the y folder, which holds
 * the Y box.
 */
package net.dalnofen.tdwcm.screen.translocator;

import net.dalnofen.tdwcm.screen.dynamic_gui.DynamicGui;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableAbstractButton;
import net.dalnofen.tdwcm.screen.dynamic_gui.RotatableEditBox;
import net.dalnofen.tdwcm.utils.MiscUtils;
import net.minecraft.network.chat.Component;

public class TranslocatorGuiBackup extends DynamicGui {

    public TranslocatorGuiBackup() {
        super(Component.literal("Translocator"));
    }


    @Override
    protected void setupFolderHierarchy() {
        createFolder("main");
        createFolder("lever", "main");
        createFolder("x", "main");
        createFolder("y", "x");
        createFolder("z", "y");
    }

    @Override
    protected void buildGui() {

        Integer centerX = getCenterX();
        Integer centerY = getCenterY();

        setFolderPosition("main", centerX, centerY);
        setFolderPosition("lever", 0, 0);
        setFolderPosition("x", 0, 0);
        setFolderPosition("y", 0, 20);
        setFolderPosition("z", 0, 0);

        xFolder();

    }

    @Override
    public void tick() {
        super.tick();
    }

    private void onSubmit(){
        editLeverHold("demat_lever", true);
    }

    private void xFolder(){
        RotatableAbstractButton button = assetsGenericButton( 0,0, MiscUtils.getTranslation("gui.tdwcm.translocator.button"), this::onSubmit);
        addToFolder(button, "main");
        // Both lever callbacks are null, so pulling the lever runs no code from this class.
        assetsGenericLever("demat_lever", "main",  200,  0, null, null, 1.7f);
        RotatableEditBox xBox = dEditBox(0, 0, 200, 20, 0, "X", true);
        // Filling the X box eases y to (0, 30) over 10 ticks, and emptying it eases y back to (0,
        // 0).
        Runnable empty = () -> yEditTrigger(false);
        Runnable nonEmpty = () -> yEditTrigger(true);
        xBox.setEmptyRun(empty);
        xBox.setNonEmptyRun(nonEmpty);
        addToFolder(xBox, "x");

        // The Y box sits in the y folder, which the X box's callbacks slide.
        addToFolder(dEditBox(0, 0, 200, 20, 0, "Y", false), "y");
    }

    private void yTriggerUp(){
        yEditTrigger(true);
    }

    private void yTriggerDown(){
        yEditTrigger(false);
    }

    private void yEditTrigger(Boolean on){
        if (on) folderMoveEase("y", 10,0,30,false);
        else  folderMoveEase("y", 10,0,0,false);
    }


}
