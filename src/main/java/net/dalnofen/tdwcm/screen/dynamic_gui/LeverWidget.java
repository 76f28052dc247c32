/*
 * Makes an image widget act as a lever by dragging the folder it belongs to. Drag deltas are
 * divided by the folder's world Y scale, with fractions carried between events, and clamped or
 * elastically damped against maxX/maxY before being written to the folder's local position. On
 * release the folder is eased to a target: back to zero when resetHold is set, to the limit when
 * one was reached, otherwise where it is. When the axis chosen by yRunning ends at a limit, runUp
 * or runDown is called and sounds are played.
 */
package net.dalnofen.tdwcm.screen.dynamic_gui;

import net.dalnofen.tdwcm.sound.ModSounds;
import net.dalnofen.tdwcm.utils.NumberUtils;
import net.dalnofen.tdwcm.utils.SoundUtils;
import net.dalnofen.tdwcm.utils.ValueEaser;
import net.minecraft.resources.ResourceLocation;

public class LeverWidget extends RotatableImageWidget implements DynamicGuiWidget{
    /**
     * The lever's own record of the folder's local position; onDrag and onRelease write it, and it
     * is never read back from the folder.
     */
    public Integer posX = 0;
    public Integer posY = 0;
    /**
     * Travel limits, read as ±max; with elasticity off a value of 0 keeps that axis at 0, since
     * any nonzero sum counts as a limit.
     */
    public Integer maxX = 0;
    public Integer maxY = 0;
    public GuiFolder folder;
    /**
     * When true, a release always eases back to (0, 0) and plays the release sound.
     */
    public Boolean resetHold = false;
    /**
     * Chooses the axis whose limit fires runUp/runDown: Y when true, X when false.
     */
    public Boolean yRunning = false;
    public Runnable runUp = null;
    public Runnable runDown = null;
    private float dragScale = 1;
    /**
     * Fractional parts of the scaled drag deltas, carried into the next onDrag so slow drags at
     * large scale still add up.
     */
    private double restX = 0, restY = 0;

    private float elasticityStrength = 0.1f;
    /**
     * Overshoot beyond max * this factor stops elastic movement entirely; for example, max 50
     * allows an overshoot of up to 1000.
     */
    private float maxOvershootLimit = 20f;
    public boolean enableElasticity = false;

    public LeverWidget(int x, int y, int width, int height, ResourceLocation image){
        super(x, y, width, height, image);
        this.active = true;
    }

    @Override
    public void setFolder(GuiFolder folder) {
        this.folder = folder;
    }

    @Override
    public GuiFolder getFolder() {
        return this.folder;
    }

    /**
     * Needs a folder, normally set when GuiFolder.addWidget calls setFolder; a zero scale is
     * skipped so the division cannot happen.
     */
    @Override
    protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) {
        if (this.folder == null) return;
        // The Y scale divides both axes, so a folder scaled unevenly drags at the Y rate
        // horizontally too.
        dragScale = this.folder.getWorldScaleY();
        if(dragScale == 0) return;
        dragX = dragX / dragScale + restX;
        dragY = dragY / dragScale + restY;
        // Worked case at scale 2: dragX 3 becomes 1.5 and moves 1 with rest 0.5; the next dragX 3
        // becomes 2.0 and moves 2 with rest 0. A negative remainder keeps its sign, for example
        // -1.5 % 1 = -0.5.
        restX = dragX % 1;
        restY = dragY % 1;
        posX = maxCheck(posX, dragX, maxX);
        posY = maxCheck(posY, dragY, maxY);
        this.folder.setPosition(posX, posY);
    }

    public void onClick(double mouseX, double mouseY) {
        DynamicGui.cancelFolderEasePosition(this.folder);
    }

    //Отпустили
    @Override
    public void onRelease(double mouseX, double mouseY) {
        // The limit flags and signs are taken from the position before it is replaced by the
        // target below.
        Boolean xLimit = isLimit(posX, maxX);
        Boolean yLimit = isLimit(posY, maxY);
        Integer xSign = NumberUtils.setSign(1, posX).intValue();
        Integer ySign = NumberUtils.setSign(1, posY).intValue();

        ValueEaser.EasingFunction ease;
        boolean isLimit = false;
        if(enableElasticity) ease = ValueEaser.Easing.EASE_OUT_ELASTIC;
        else ease = ValueEaser.Easing.EASE_IN_OUT;


        Integer targetX;
        Integer targetY;

        if(resetHold){
            targetX = 0;
            targetY = 0;
            isLimit = true;
        } else{
            targetX = posX;
            targetY = posY;
            if(xLimit){
                targetX = maxX * xSign;
                isLimit = true;
            }
            if(yLimit){
                targetY = maxY * ySign;
                isLimit = true;
            }
        }
        if(isLimit){
            playReleaseSound();
        }

        DynamicGui.folderMoveEase(this.folder, 10, targetX, targetY, ease, false);
        // posX/posY jump to the target at once, so the next drag starts from the target even while
        // the easing is still running.
        posX = targetX;
        posY = targetY;

        if(xLimit || yLimit){
            Boolean run = false;
            Boolean xyRun = false;
            // Only the axis chosen by yRunning can fire; a limit on the other axis still snaps and
            // plays the release sound but runs no callback.
            yLimit = this.yRunning && yLimit;
            xLimit = !this.yRunning && xLimit;
            if(yLimit){
                run = true;
                xyRun = (ySign == 1);
            } else if (xLimit){
                run = true;
                xyRun = (xSign == 1);
            }
            if(run){
                //инвертируем еще раз
                xyRun = !xyRun;
                if (this.runUp != null && xyRun){
                    this.runUp.run();
                    playRunSound();
                } else if (this.runDown != null && !xyRun){
                    this.runDown.run();
                    playRunSound();
                }
            }
        }
    }
    private void playReleaseSound(){
        SoundUtils.playSoundClient(ModSounds.GUI_LEVER_1.get(), 0.2f, 1f);

    }
    private void playRunSound(){
        SoundUtils.playSoundClient(ModSounds.GUI_LEVER_0.get(), 0.2f, 1f);
    }


    /**
     * Returns the new position for one axis. Without elasticity, or when max is 0, the sum is
     * clamped to ±max, so pos 45 with add 8.7 gives 53, which is clamped to 50.
     */
    private Integer maxCheck(Integer pos, Double add, Integer max){
        if(enableElasticity && max != 0){
            // The drag delta is truncated to an int; onDrag carries the fraction to the next event.
            int newPos = pos + add.intValue();
            int absNewPos = Math.abs(newPos);

            if(isLimit(newPos, max)){
                // Resistance falls as the overshoot grows. For example, max 50, pos 55 and add 4
                // give 59, an overshoot of 9, resistance 1/1.9 ≈ 0.53 and a move of (int)2.1 = 2,
                // so the result is 57. A move back toward center is damped the same way while the
                // result is still past the limit.
                float overshoot = absNewPos - max;
                float resistance = 1.0f / (1.0f + overshoot * elasticityStrength);
                float elasticMovement = add.intValue() * resistance;
                float maxOvershoot = max * maxOvershootLimit;
                if (overshoot > maxOvershoot) {
                    elasticMovement = 0;
                }
                newPos = pos + (int)elasticMovement;
            }
            return newPos;
        }
        Integer posadd = pos + add.intValue();
        if(isLimit(posadd, max)) posadd = NumberUtils.setSign(max, posadd).intValue();
        return posadd;
    }
    private Boolean isLimit(Integer pos, Integer max){
        // With elasticity true only when the position lies strictly beyond ±max. Without it the
        // position is clamped to ±max, so exactly max is a limit.
        return (pos != 0 && Math.abs(pos) > (enableElasticity ? max : max - 1));
    }
}
