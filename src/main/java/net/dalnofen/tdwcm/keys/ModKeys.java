/*
 * Registers two client key bindings and polls them after each client tick. K opens the TARDIS
 * management screen locally, and M sends a snap-fingers message to the server, which performs the
 * action. Registration must happen through RegisterKeyMappingsEvent before the mappings report
 * presses.
 */
package net.dalnofen.tdwcm.keys;

import com.mojang.blaze3d.platform.InputConstants;

import net.dalnofen.tdwcm.networking.NetworkUtils;
import net.dalnofen.tdwcm.networking.player.SnapFingersMessage;
import net.dalnofen.tdwcm.screen.tardis_management.TardisManagementGui;
import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "tdwcm", value = Dist.CLIENT)
public class ModKeys {
    /**
     * The mappings are created once as static fields and registered in registerKeys. The same
     * instances are then polled in onClientTick.
     */
    public static final KeyMapping TARDIS_MANAGEMENT = new KeyMapping("key.tdwcm.tardis_management", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_K, "key.categories.tdwcm");
    public static final KeyMapping SNAP_FINGERS = new KeyMapping("key.tdwcm.snap_fingers", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_M, "key.categories.tdwcm");

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(TARDIS_MANAGEMENT);
        event.register(SNAP_FINGERS);
    }

    @EventBusSubscriber(modid = "tdwcm", value = Dist.CLIENT)
    private static class KeyEventHandler {
        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            // consumeClick takes one queued press each call, and `if` rather than `while` is used.
            // Two presses queued in one tick are therefore handled over two ticks.
            if (TARDIS_MANAGEMENT.consumeClick()) {
                TardisManagementGui.openGui();
            }

            if (SNAP_FINGERS.consumeClick()) {
                // Only a request is sent here, and the server side decides what the snap does.
                NetworkUtils.sendDataToServer(new SnapFingersMessage());
            }
        }
    }
}
