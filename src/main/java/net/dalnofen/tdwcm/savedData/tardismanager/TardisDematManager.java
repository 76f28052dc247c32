/*
 * Drives TARDIS dematerialization and rematerialization as a per-TARDIS counter stored as
 * demat_tick, which runs between -33 and 33. Each step is a task rescheduled with delay
 * delayAmount under the folder tardis_<id>. The exterior entity gets the counter's absolute value.
 * While a transition runs, the id sits in the tardis_transitioning array and players are sent a
 * flag. When a dematerialization ends with instant_remat set, rematerialization starts at once.
 * Sounds and shakes reach players inside the TARDIS and within radius 30 of it.
 */
package net.dalnofen.tdwcm.savedData.tardismanager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.dalnofen.tdwcm.commands.shake.ShakeProcedure;
import net.dalnofen.tdwcm.entity.custom.tardis.TardisPartsExterior;
import net.dalnofen.tdwcm.savedData.JsonDataManager;
import net.dalnofen.tdwcm.sound.ModSounds;
import net.dalnofen.tdwcm.utils.ScheduleUtils;
import net.dalnofen.tdwcm.utils.SoundUtils;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class TardisDematManager {
	private final static int delayAmount = 3;
	/**
	 * 11 * 3 = 33 is both the counter value of a fully present TARDIS and the number of steps in
	 * one transition.
	 */
	public final static Integer maxTransition = 11 * delayAmount;
	public final static Integer minTransition = 0;
	public final static String dematTask = "TardisTransitionDelay";
	public final static Integer incrementation = 1;
	private static final String instantRematPath = "instant_remat";

	public static List<Integer> getTransitioningTardis() {
		return JsonDataManager.getJsonIntegerArray("tardis_transitioning");
	}

	public static void updateTardisDematValue(int id) {
		TardisPartsExterior tardis = TardisEntityManager.getTardisExterior(id);
		if (Objects.isNull(tardis)) return;
		int transValue = tardisTransitionState(id);
		// Taking the absolute value maps -33..0 of a dematerialization to 33..0, so the entity
		// value shrinks while it vanishes and grows again from 0 to 33 during rematerialization.
		transValue = Math.abs(transValue);
		tardis.setDematValue(transValue);
	}

	public static Boolean isPresent(Integer tardis_id) {
		return Objects.equals(tardisTransitionState(tardis_id), TardisDematManager.maxTransition);
	}

	public static Boolean isVanished(Integer tardis_id) {
		return Objects.equals(tardisTransitionState(tardis_id), TardisDematManager.minTransition);
	}

	public static Boolean isDematerializing(Integer tardis_id) {
		Integer tardis_transition = tardisTransitionState(tardis_id);
		// This is also true at exactly 0, so a vanished TARDIS counts as dematerializing.
		return tardis_transition <= TardisDematManager.minTransition;
	}

	public static Boolean isRematerializing(Integer tardis_id) {
		Integer tardis_transition = tardisTransitionState(tardis_id);
		// 0 counts here too, so a vanished TARDIS reads as both rematerializing and
		// dematerializing.
		return tardis_transition >= TardisDematManager.minTransition && tardis_transition < TardisDematManager.maxTransition;
	}

	public static void removeTardisFromTransitioning(Integer tardis_id) {
		TardisPlayerManager.sendPlayerDematFlag(tardis_id, false);
		removeIntegerFromArray("tardis_transitioning", tardis_id);
	}

	public static void addTardisFromTransitioning(int tardis_id) {
		List<Integer> transitioning = getTransitioningTardis();
		if (transitioning == null) transitioning = new ArrayList<>();
		// There is no duplicate check, so an id added twice keeps one copy in the array after one
		// removal.
		transitioning.add(tardis_id);
		JsonDataManager.setJsonIntegerArray("tardis_transitioning", transitioning);
		TardisPlayerManager.sendPlayerDematFlag(tardis_id, true);
	}

	public static boolean isTardisInstantRemat(int tardis_id) {
		Map<String, Object> tardisObject = TardisDataManager.getTardisMap(tardis_id);
		// The key is expected to be set. tardisDemat stores it when a dematerialization begins.
		return (Boolean) tardisObject.get(instantRematPath);
	}

	public static void setTardisInstantRemat(int tardis_id, boolean instantRemat) {
		TardisDataManager.setJsonObjContent("tardis", tardis_id, instantRematPath, instantRemat);
	}

	public static void tardisDemat(int id, boolean remat, boolean instantRemat) {
		if (remat) {
			tardisRemat(id);
		} else {
			tardisDemat(instantRemat, id);
		}
	}

	public static void tardisDemat(int id, boolean remat) {
		// Defaults instantRemat to true, so a dematerialization started through this overload
		// rematerializes as soon as it finishes.
		tardisDemat(id, remat, true);
	}

	public static void tardisDemat(boolean instantRemat, Integer tardis_id) {
		// Only a fully present TARDIS (counter 33) can start. Otherwise the call does nothing.
		if (TardisDematManager.isPresent(tardis_id)) {
			onDemat(tardis_id);
			setTardisInstantRemat(tardis_id, instantRemat);
			// Writes -33 at once, so isPresent is false from here on and a second call cannot
			// start another dematerialization.
			setTardisDematTick(tardis_id, -TardisDematManager.maxTransition);
			addTardisFromTransitioning(tardis_id);
			tardisTransition(tardis_id, -TardisDematManager.maxTransition, TardisDematManager.minTransition);
		}
	}

	public static void tardisRemat(int tardis_id) {
		// Only a vanished TARDIS (counter 0) can come back. The move to the stored destination
		// happens before the counter starts rising.
		if (TardisDematManager.isVanished(tardis_id)) {
			addTardisFromTransitioning(tardis_id);
			TardisDestinationManager.tardisDestinationMove(tardis_id);
			tardisTransition(tardis_id, TardisDematManager.minTransition, TardisDematManager.maxTransition);
			OnRemat(tardis_id);
		}
	}

	public static void tardisTransition(Integer tardis_id, Integer debut, Integer fin) {
		tardisTransitionOnTick(tardis_id, TardisDematManager.dematTask, debut, fin);
		travelAmbientShake(tardis_id);
	}

	// Dematerialization counts from -maxTransition up to 0, rematerialization from 0 up to maxTransition
	public static void tardisTransitionOnTick(Integer tardis_id, String tache, Integer debut, Integer fin) {
		// Each run schedules the next with debut one higher, so the chain ends when debut equals
		// fin. Example: a dematerialization writes -33, -32, and so on, and the run with debut 0
		// takes the finishing branch, after 33 delays of 3.
		Runnable run = () -> tardisTransitionOnTick(tardis_id, tache, debut + TardisDematManager.incrementation, fin);
		boolean fini = Objects.equals(debut, fin);
		if (!fini) {
			tardisScheduleAction(tardis_id, tache, TardisDematManager.delayAmount, run);
			setTardisDematTick(tardis_id, debut);
		} else {
			setTardisDematTick(tardis_id, fin);
			removeTardisFromTransitioning(tardis_id);
			// After a dematerialization this starts rematerialization from 0. After a
			// rematerialization the counter is 33, so tardisRemat's isVanished check fails and
			// nothing happens, even if the flag is still true.
			if (TardisDematManager.isTardisInstantRemat(tardis_id)) {
				TardisDematManager.tardisDemat(tardis_id, true);
			}
		}
		// This may run after an instant rematerialization has already written 0, so the entity
		// shows the latest counter.
		updateTardisDematValue(tardis_id);
		// The landing shake plays only when the finished transition left the TARDIS at 33, which
		// is the end of a rematerialization.
		if (fini && TardisDematManager.isPresent(tardis_id)) {
			tardisLanded(tardis_id);
		}
	}

	private static void tardisLanded(int id) {
		travelShake(id);
	}

	public static void setTardisDematTick(int id, int value) {
		TardisDataManager.setJsonObjContent("tardis", id, "demat_tick", value);
	}

	public static int tardisTransitionState(int tardis_id) {
		Map<String, Object> tardisObject = TardisDataManager.getTardisMap(tardis_id);
		Object value = tardisObject != null ? tardisObject.get("demat_tick") : null;
		// A missing record or counter reads as 33, so a TARDIS that has never transitioned counts
		// as present.
		return value != null ? (int) value : TardisDematManager.maxTransition;
	}

	public static void tardisScheduleAction(Integer tardis_id, String tache, Integer delayAmount, Runnable run) {
		// The per-TARDIS folder keeps each TARDIS's tasks apart, so tardisCancelSchedule with the
		// same id and task name reaches this TARDIS's scheduled step.
		String folder = "tardis_" + tardis_id.toString();
		ScheduleUtils.scheduleActionTick(folder, tache, delayAmount, run, true);
	}

	public static void tardisCancelSchedule(Integer tardis_id, String tache) {
		String folder = "tardis_" + tardis_id.toString();
		ScheduleUtils.cancelTask(folder, tache);
	}

	private static void removeIntegerFromArray(String arrayName, Integer value) {
		List<Integer> array = JsonDataManager.getJsonIntegerArray(arrayName);
		if (array != null) {
			// value is an Integer, so List.remove(Object) drops the first matching id rather than
			// the element at that index.
			array.remove(value);
			JsonDataManager.setJsonIntegerArray(arrayName, array);
		}
	}

	private static void onDemat(int id) {
		List<Player> players = getShakingPlayers(id);
		if (players.isEmpty()) return;
		SoundEvent soundEvent = ModSounds.TARDIS_DEMAT.get();
		travelShake(id, players);
		playDematSound(soundEvent, players);
	}

	private static void OnRemat(int id) {
		List<Player> players = getShakingPlayers(id);
		if (players.isEmpty()) return;
		SoundEvent soundEvent = ModSounds.TARDIS_REMAT.get();
		playDematSound(soundEvent, players);
	}

	private static void playDematSound(SoundEvent soundEvent, List<Player> players) {
		for (Player player : players) {
			SoundUtils.playSoundPlayer(player, soundEvent, SoundSource.NEUTRAL, 0.5f, 1.0f);
		}
	}

	private static void travelShake(int id, List<Player> players) {
		if (players.isEmpty()) return;
		ShakeProcedure.shakeProcedure(players, 3d, 0.5d, 0.1d, 0, 0, 30);
	}

	private static void travelShake(int id) {
		List<Player> players = getShakingPlayers(id);
		travelShake(id, players);
	}

	private static void travelAmbientShake(int id) {
		List<Player> players = getShakingPlayers(id);
		// 33 * 3 = 99, the same span as one full transition of 33 steps placed 3 apart.
		int shakeTime = TardisDematManager.maxTransition * TardisDematManager.delayAmount;
		if (players.isEmpty()) return;
		ShakeProcedure.shakeProcedure(players, 0.1d, 0.4d, 0.1d, 0, shakeTime, 0);
	}

	private static List<Player> getShakingPlayers(int id) {
		List<Player> players = TardisPlayerManager.getAllPlayersInTardis(id);
		// Adds to the list returned for interior players, so that list must be mutable.
		players.addAll(TardisPlayerManager.getAllPlayersAroundTardis(id, 30d));
		return players;
	}
}
