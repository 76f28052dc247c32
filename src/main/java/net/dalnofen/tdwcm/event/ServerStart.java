/*
 * Server-start setup that runs two steps in order. It first stores the default TARDIS part
 * attributes in JsonDataManager under "tardis_parts_attributes". It then restarts the transition
 * of every TARDIS that TardisDematManager lists as mid-transition, each from its saved state.
 */
package net.dalnofen.tdwcm.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dalnofen.tdwcm.savedData.JsonDataManager;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisDematManager;

public class ServerStart
{
    public static void serverStart()
    {
        tardisPartsInfoSetup();
        startTardisTransition();
    }

    private static void tardisPartsInfoSetup()
    {
        Map<String, Map<String, Object>> tardis_attributes = new HashMap<>();
        Map<String, Object> tardis_default = new HashMap<>();
        // Matches DEFAULT's size list in TardisChameleonRegister; stored as {"default": {"size":
        // [1.375, 2.0725, 0.9375, 0.125]}}.
        ArrayList<Double> size = new ArrayList<>(4);
        size.add(1.375);
        size.add(2.0725);
        size.add(0.9375);
        size.add(0.125);
        tardis_default.put("size", size);
        tardis_attributes.put("default", tardis_default);
        JsonDataManager.setJsonObjectObject("tardis_parts_attributes", tardis_attributes);
    }

    private static void startTardisTransition()
    {
        List<Integer> transitioning = TardisDematManager.getTransitioningTardis();
        // A null list skips resuming entirely, the same as an empty one.
        if(transitioning != null)
        {
            for(Integer tardis_id : transitioning)
            {
                // A rematerializing TARDIS (tick 0 included: a takeoff leaves the list on reaching 0)
                // eases toward maxTransition; a dematerializing one eases toward minTransition.
                if(!TardisDematManager.isRematerializing(tardis_id))
                {
                    // Each transition starts from the TARDIS's saved state rather than an
                    // endpoint, so one stopped partway through continues from there.
                    TardisDematManager.tardisTransition(tardis_id, TardisDematManager.tardisTransitionState(tardis_id), TardisDematManager.minTransition);
                }
                else
                {
                    TardisDematManager.tardisTransition(tardis_id, TardisDematManager.tardisTransitionState(tardis_id), TardisDematManager.maxTransition);
                }
            }
        }
    }
}
