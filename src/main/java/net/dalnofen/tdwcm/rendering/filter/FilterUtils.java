/*
 * Server-side helpers that send a filter name and ambient flag to players in a packet; players
 * that are not ServerPlayer instances are skipped silently. none and ambientMode hold the reserved
 * names, and the client controller treats #none as stop.
 */
package net.dalnofen.tdwcm.rendering.filter;

import java.util.List;

import net.dalnofen.tdwcm.networking.NetworkUtils;
import net.dalnofen.tdwcm.networking.filter.FilterServerToClient;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class FilterUtils {

	public static final String none = "#none";
	public static final String ambientMode = "#ambient";

	public static void setFilterToPlayer(Player player, String filterName) {
		// The two-argument forms always send ambient as false.
		setFilterToPlayer(player,filterName,false);
	}

	public static void setFilterToPlayer(Player player, String filterName, boolean ambient) {
		if (player instanceof ServerPlayer serverPlayer) {
			FilterServerToClient packet = new FilterServerToClient(filterName,ambient);
			NetworkUtils.sendDataToClient(serverPlayer,packet);
		}
	}

	public static void setFilterToPlayers(List<Player> players, String filterName) {
		for (Player player : players) {
			setFilterToPlayer(player,filterName);
		}
	}

	public static void setFilterToPlayers(List<Player> players, String filterName, boolean ambient) {
		for (Player player : players) {
			setFilterToPlayer(player,filterName,ambient);
		}
	}
}
