/*
 * Client-side entry point that stops the manager's current filter when given the reserved name
 * #none, and otherwise looks the name up in the registry and hands the filter to the shared
 * manager.
 */
package net.dalnofen.tdwcm.rendering.filter;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class FilterController {
	public static final FilterManager FILTER_MANAGER = new FilterManager();

	@OnlyIn(Dist.CLIENT)
	public static void setFilterToPlayerClient(String filterName, boolean ambient) {
		// Every call fades in or out.
		boolean transition = true;

		if (filterName.equals("#none")) {
			FILTER_MANAGER.stop(transition);
			return;
		}

		ScreenFilter filter = RegisteredFilters.fromName(filterName);

		if (filter != null) {
			FILTER_MANAGER.setAmbientOn(ambient);
			FILTER_MANAGER.apply(transition,filter);
		}
	}

}
