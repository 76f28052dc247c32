/*
 * Client-only hooks. After each client tick it advances the screen shake and then the in-TARDIS
 * client state, before each rendered frame it steps every client value easer, and on network
 * logout and login it calls the client halves of OnPlayerLoggedOut and OnPlayerLogin.
 */
package net.dalnofen.tdwcm.event;

import net.dalnofen.tdwcm.commands.shake.ShakeProcedure;
import net.dalnofen.tdwcm.savedData.tardismanager.TardisPlayerManager;
import net.dalnofen.tdwcm.utils.ClientValueEaser;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;

@EventBusSubscriber(modid = "tdwcm", value = Dist.CLIENT)
public class ModEventsClient
{
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event)
    {
        ShakeProcedure.shakeClientTick();
        TardisPlayerManager.inTardisTickClient();
    }

    @SubscribeEvent
    public static void onRenderFrame(RenderFrameEvent.Pre event) { ClientValueEaser.tickAllEasers(); }

    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) { OnPlayerLoggedOut.client(); }

    @SubscribeEvent
    public static void onClientPlayerLogin(ClientPlayerNetworkEvent.LoggingIn event) { OnPlayerLogin.client(event.getPlayer()); }
}
