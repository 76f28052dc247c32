/*
 * Tracks the one filter the client manager last started, stopping it before the next one plays.
 * The ambient flag is only stored here for callers to read.
 */
package net.dalnofen.tdwcm.rendering.filter;

import java.util.Objects;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class FilterManager {
	private ScreenFilter currentFilter = null;
	private boolean isAmbientOn = false;

	public void apply(boolean transition,ScreenFilter filter) {
		if(isFilterActive()){
			// With a transition, the old filter fades out over fadeTime ticks while the new one
			// fades in, so both can sit in the registry's active list for that time.
			stop(transition);
		}
		filter.play(transition);
		currentFilter = filter;
	}

	public void stop(boolean transition) {
		if (Objects.isNull(currentFilter)) return;
		currentFilter.stop(transition);
		currentFilter = null;
	}

	public void reset(){
		// Stops without a fade, then empties the registry's active list and closes the renderer's
		// chains, which also drops filters still fading out from earlier stops.
		stop(false);
		RegisteredFilters.clearFilter();
	}


	public boolean isFilterActive() {return currentFilter != null;}
	public ScreenFilter getCurrentFilter() {return currentFilter;};

	public boolean isAmbientOn() {return isAmbientOn;}
	public void setAmbientOn(boolean ambientOn) {isAmbientOn = ambientOn;}
}
