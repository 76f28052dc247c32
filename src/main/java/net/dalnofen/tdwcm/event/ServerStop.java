/*
 * Cancels all scheduled tasks, then all value easers, when the server stops.
 */
package net.dalnofen.tdwcm.event;

import net.dalnofen.tdwcm.utils.ScheduleUtils;
import net.dalnofen.tdwcm.utils.ValueEaser;

public class ServerStop
{
    public static void serverStop()
    {
        ScheduleUtils.cancelAll();
        ValueEaser.cancelAllEasers();
    }
}
