/*
 * Holds a global list of camera shake records and replaces one entry with a copy that carries a
 * new tick value.
 */
package net.dalnofen.tdwcm.savedData;

import java.util.ArrayList;

public class Variables {

	public static ArrayList<CameraShakeInfo> CAMERASHAKE = new ArrayList<>();

	public record CameraShakeInfo<T>(Double ampl, Double freq, Double noise, Integer in, Integer during, Integer out, Integer tick, Integer tickLength) {
	}

	/**
	 * camera must already be in CAMERASHAKE, where it is found by record equality. Otherwise
	 * indexOf gives -1 and set throws IndexOutOfBoundsException.
	 */
	public static void setCameraShake(CameraShakeInfo camera, Integer tick) {
		Integer index = CAMERASHAKE.indexOf(camera);
		CameraShakeInfo cameraUp = new CameraShakeInfo(camera.ampl(), camera.freq(), camera.noise(), camera.in(), camera.during(), camera.out(), tick, camera.tickLength);
		CAMERASHAKE.set(index, cameraUp);
	}
}
