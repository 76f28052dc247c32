/*
 * Builds looping and one-shot GUI animations for folders and widgets. Widget effects are stored as
 * a per-tick runnable on the widget itself, so setting a new one replaces the old. Folder effects
 * are eased through DynamicGui and repeated by runnables that reschedule themselves through
 * ScheduleUtils under one shared group. The blink loops flip the sign of their delta each round
 * and keep going until cancelled, while the shake runs a fixed number of ticks and then removes
 * its last offset.
 */
package net.dalnofen.tdwcm.screen.dynamic_gui;

import java.util.Objects;

import net.dalnofen.tdwcm.utils.ScheduleUtils;
import net.dalnofen.tdwcm.utils.ValueEaser;
import net.dalnofen.tdwcm.utils.calculus.Maths;

public class WidgetActions {
	public static void hoverZoomAbstractButton(RotatableAbstractButton button) {
		Runnable hover = ()-> {buttonHover(button.getFolder(), true);};
		Runnable unhover = ()-> {buttonHover(button.getFolder(), false);};
		
		button.setHoverAction(hover);
		button.setUnHoverAction(unhover);
	}
	
	private static void buttonHover(GuiFolder folder, boolean hover) {
		if (Objects.isNull(folder)) return;
		// Hovering eases the folder to 1.5 over 7 ticks; unhovering eases it back to 1.0 over the
		// same time.
		int transition = 7;
		float scale =                         1.0f;
		if (hover)   scale = 1.5f;
		
		
		
		DynamicGui.folderScaleEase(folder, transition, scale, scale, ValueEaser.Easing.EASE_OUT, false);
	}
	
	public static void setWidgetTickAction(DynamicGuiWidget widget, Runnable run) {
		widget.setTickAction(run);
	}
	public static void cancelWidgetTickAction(DynamicGuiWidget widget) {
		widget.setTickAction(null);
	}
	public static void setWidgetTickRot(DynamicGuiWidget widget, Float rot) {
		Runnable run = ()-> tickRot(widget,rot);
		setWidgetTickAction(widget,run);
	}
	private static void tickRot(DynamicGuiWidget widget, Float rot) {
		widget.setRotation(widget.getRotation()+rot);
	}
	
	public static void setWidgetTickBlink(DynamicGuiWidget widget, Double amplitude, Double freq) {
		// The phase is the widget's lifetime when the action is set, and it stays fixed for every
		// later tick.
		Double phase = widget.getLifetime().doubleValue();
		Runnable run = ()-> tickBlink(widget,amplitude, phase, freq);
		setWidgetTickAction(widget,run);
	}
	private static void tickBlink(DynamicGuiWidget widget, Double ampl, Double phase, Double freq) {
		Integer x = widget.getLifetime();
		float sin = Maths.getSinRot(ampl,1,phase, x, freq, 0);
		float amplitude = ampl.floatValue();
		// Shifts and halves the sine: with amplitude 1, a value of -1 becomes 0 and 1 stays 1. An
		// exact zero is kept as 0 instead of becoming amplitude/2.
		if (sin != 0)sin = (sin+amplitude)/2;
		widget.setOpacity(sin);
	}
	
	/*
	 * ####                \\
	 * ## Actions on Loops \\
	 * ####                 \\
	 */
	public static void cancelFolderLoops() {
		ScheduleUtils.cancelAllInFolder(delayFolder);
	}
	/**
	 * Every loop scheduled here goes into this one group, so cancelFolderLoops stops all of them
	 * at once.
	 */
	private static String delayFolder = "GUI";
	public static void setFolderLoop(String folder, Runnable run, String action, Integer delay) {
		ScheduleUtils.scheduleActionTick(delayFolder, action, delay, run, true);
	}
	public static void setFolderLoop(GuiFolder folder, Runnable run, String action, Integer delay) {
		setFolderLoop(folder.getName(), run, action, delay);
	}
	public static void loopFolderScaleBlink(GuiFolder folder, Integer tick, Float x, Float y) {
		// Inputs are scaled by a tenth, so x = 2 gives a scale step of 0.2.
		loopScaleBlink(folder, tick, x*0.1f, y*0.1f);
	}
	private static void loopScaleBlink(GuiFolder folder, Integer tick, Float x, Float y) {
		DynamicGui.folderScaleEase(folder, tick, x, y, ValueEaser.Easing.EASE_IN_OUT, true);
		// Reschedules itself with negated deltas one tick after the ease length (tick+1), so the
		// folder swings back and forth; the position and opacity loops below do the same.
		Runnable run = ()-> loopScaleBlink(folder, tick, -x,-y);
		setFolderLoop(folder, run, "scaleBlink", tick+1);
	}
	public static void loopFolderPosBlink(GuiFolder folder, Integer tick, Integer x, Integer y) {
		loopPosBlink(folder, tick, x, y);
	}
	private static void loopPosBlink(GuiFolder folder, Integer tick, Integer x, Integer y) {
		DynamicGui.folderMoveEase(folder, tick, x, y, ValueEaser.Easing.EASE_IN_OUT, true);
		Runnable run = ()-> loopPosBlink(folder, tick, -x,-y);
		setFolderLoop(folder, run, "posBlink", tick+1);
	}
	public static void loopFolderOpacityBlink(GuiFolder folder, Integer tick, float x) {
		loopOpacityBlink(folder, tick, x);
	}
	private static void loopOpacityBlink(GuiFolder folder, Integer tick, float x) {
		DynamicGui.folderOpacityEase(folder, tick, x, ValueEaser.Easing.EASE_IN_OUT, true);
		Runnable run = ()-> loopOpacityBlink(folder, tick, -x);
		setFolderLoop(folder, run, "opacityBlink", tick+1);
	}
	
	public static void folderShakePos(GuiFolder folder, double ampl, double freq, int in, int during, int out) {
		shakePos(folder, 0, ampl, freq, in, during, out, 0, 0);
	}
	private static void shakePos(GuiFolder folder, int currentTick, double ampl, double freq, int in, int during, int out, int prevX, int prevY) {
		// A first call with 0 starts at the full length in+during+out, and each scheduled step
		// passes one less.
		if (currentTick <= 0) currentTick = in+during+out;
		int tickInv = (in+during+out)-currentTick;
		double amplifier = 1;
		// The amplifier ramps up over the in phase and down over the out phase. With in=4,
		// during=10, out=4: tickInv 2 gives 0.5, tickInv 16 gives (4-2)/4 = 0.5, and 4 to 14 give
		// 1. The non-zero checks prevent division by zero.
		if (in>tickInv && in != 0) amplifier = ((double)(tickInv))/((double)in);
		else if (tickInv>(during+in) && out != 0) amplifier = ((double)(out-(tickInv-(during+in))))/((double)out);
		int newX = (int)Maths.getSinRot(ampl,amplifier,0,tickInv,freq,0);
		// Y passes freq as its phase, so its motion is offset from X, which uses phase 0.
		int newY = (int)Maths.getSinRot(ampl,amplifier,freq,tickInv,freq,0);
		// Subtracting the previous shake before adding the new one keeps the shake from building
		// up on the base offset.
		folder.setOffset(folder.getLocalOffsetX()-prevX+newX, folder.getLocalOffsetY()-prevY+newY);
		// While more ticks remain, the next step is scheduled one tick later, carrying this step's
		// offset.
		if (currentTick>1) {
			final int finalCurrentTick = currentTick;
			setFolderLoop(folder, ()-> {
				shakePos(folder, finalCurrentTick-1, ampl, freq, in, during, out, newX, newY);
			}, "posShake", 1);
		} else {
			// On the last tick, the shake offset just added is removed again, so the folder ends
			// where it started.
			folder.setOffset(folder.getLocalOffsetX()-newX, folder.getLocalOffsetY()-newY);
		}
	}
}
