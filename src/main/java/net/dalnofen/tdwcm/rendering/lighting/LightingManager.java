/*
 * Keeps one process-wide light intensity between 0 and 1 that other code reads through
 * getIntensity. A change is either written at once or eased over fadeTime by ValueEaser. A fading
 * stop also schedules a task that sets the value to zero afterwards. The easer and the scheduled
 * task are both filed under the same lightString/taskString pair, so play and reset can cancel
 * either one with that pair.
 */
package net.dalnofen.tdwcm.rendering.lighting;

import net.dalnofen.tdwcm.utils.ScheduleUtils;
import net.dalnofen.tdwcm.utils.ValueEaser;

public class LightingManager {
	private static float LIGHT_INTENSITY = 0.0f;
	private final static String lightString = "light_intensity";
	private final static String taskString = "changing";
	public final static float mute = 0.0f;
	public final static int fadeTime = 60;

	/**
	 * Cancels first so that a pending fade-out or delayed stop cannot later override the new
	 * intensity.
	 */
	public void play(boolean fadeIn, float intensity) {
		ScheduleUtils.cancelTask(lightString, taskString);
		ValueEaser.cancelEaser(lightString, taskString);
		if(fadeIn) {
			fadeIntensity(intensity, fadeTime);
		} else {
			setIntensity(intensity);
		}
	}

	public static void stop(boolean fadeOut) {
		if(fadeOut) {
			fadeIntensity(mute, fadeTime);
			// Runs after the same fadeTime as the fade and forces exactly mute, whatever value the
			// easer ended on.
			ScheduleUtils.scheduleActionTick(lightString, taskString, fadeTime, LightingManager::stopInstant, false);
		} else {
			stopInstant();
		}
	}

	private static void stopInstant() {
		setIntensity(mute);
	}

	public static void setIntensity(float intensity) {
		LIGHT_INTENSITY = Math.clamp(intensity, 0f, 1f);
	}

	public static float getIntensity() {
		return LIGHT_INTENSITY;
	}

	public static void fadeIntensity(float targetIntensity, int tick) {
		targetIntensity = Math.clamp(targetIntensity, 0f, 1f);
		// Eases from the current value. The setter lambda writes the field directly rather than
		// through setIntensity, so only the clamped target is bounded here.
		ValueEaser.easeValueTick(lightString, taskString, getIntensity(), targetIntensity, tick, newValue -> LIGHT_INTENSITY = newValue, ValueEaser.Easing.EASE_OUT_BACK, false);
	}

	/**
	 * Cancels any pending fade or stop too, so the darkness cannot come back after a reset.
	 */
	public static void reset() {
		ScheduleUtils.cancelTask(lightString, taskString);
		ValueEaser.cancelEaser(lightString, taskString);
		stopInstant();
	}
}
