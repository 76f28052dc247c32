/*
 * Carries camera shake from server to client and turns queued shakes into per-tick rotation
 * offsets. On the server, shakeProcedure triples the frequency and sends a ShakeMessage to each
 * player. On the client, shakeClient either queues a CameraShakeInfo in the shared
 * Variables.CAMERASHAKE list or zeroes every queued countdown. shakeClientTick then adds up the
 * contribution of each active shake and stores pitch, yaw and roll in the local player's
 * persistent data.
 */
package net.dalnofen.tdwcm.commands.shake;

import java.util.List;
import java.util.Objects;

import net.dalnofen.tdwcm.networking.NetworkUtils;
import net.dalnofen.tdwcm.networking.ShakeMessage;
import net.dalnofen.tdwcm.savedData.Variables;
import net.dalnofen.tdwcm.utils.EntityUtils;
import net.dalnofen.tdwcm.utils.NumberUtils;
import net.dalnofen.tdwcm.utils.calculus.Maths;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ShakeProcedure {
    public static void shakeProcedure(List<Player> players, Double ampl, Double freq, Double noise, Integer in, Integer during, Integer out) {
        players.forEach(target -> {
            shakeProcedure(target, ampl, freq, noise, in, during, out);
        });
    }

    public static void shakeProcedure(Player player, Double ampl, Double freq, Double noise, Integer in, Integer during, Integer out) {
        // Nothing is sent from the client side; on the server the player is cast to ServerPlayer
        // for the network call.
        if (!player.level().isClientSide) {
            double freqMult = 3;
            var packet = new ShakeMessage(ampl, freq * freqMult, noise, in, during, out);
            NetworkUtils.sendDataToClient((ServerPlayer) player, packet);
        }
    }

    public static void shakeCancel(List<Player> players) {
        shakeProcedure(players, 0d, 0d, 0d, 0, 0, 0);
    }

    public static void shakeCancel(Player player) {
        shakeProcedure(player, 0d, 0d, 0d, 0, 0, 0);
    }

    public static void shakeClient(IPayloadContext context, ShakeMessage data) {
        var freq = data.freq();
        // A zero frequency ends all shakes instead of adding one, so a real shake with frequency
        // 0 cannot be queued. Ended shakes are dropped on the next client tick, which writes zero
        // angles.
        if (freq == 0) {
            List.copyOf(Variables.CAMERASHAKE).forEach(camera -> Variables.setCameraShake(camera, 0));
        } else {
            // The countdown starts at the full length and is stored twice, once as remaining ticks
            // and once as total length; for in 10, during 20 and out 10, both are 40.
            Integer tick = data.in() + data.during() + data.out();
            Variables.CAMERASHAKE.add(new Variables.CameraShakeInfo(data.ampl(), freq, data.noise(), data.in(), data.during(), data.out(), tick, tick));
        }
    }

    public static void shakeClientTick() {
        if (!Variables.CAMERASHAKE.isEmpty()) {
            // Without a local player nothing is written and no countdown moves, so queued shakes
            // wait until a player exists.
            if (Objects.isNull(EntityUtils.getPlayer()))
                return;

            var dataP = EntityUtils.getPlayer().getPersistentData();

            float pitch = 0, yaw = 0, roll = 0;
            var iterator = Variables.CAMERASHAKE.iterator();
            while (iterator.hasNext()) {
                var camera = iterator.next();
                Integer tick = camera.tick();
                if (tick <= 0) {
                    iterator.remove();
                    continue;
                }

                // tickInv counts the passes already made: 0 on the first pass and tickLength minus
                // 1 on the last.
                Integer tickInv = camera.tickLength() - tick;
                Double amplifier = 1d;

                Integer in = camera.in();
                Integer out = camera.out();

                // With length 40, in 10 and out 10, lengthout is 30. The amplifier rises as
                // tickInv / 10, from 0 at tickInv 0 to 1.0 at 10, and stays 1 through 30. It then
                // falls as (10 - (tickInv - 30)) / 10, giving 0.5 at 35 and 0.1 at 39.
                Integer lengthout = camera.tickLength() - out;
                Double ampl = camera.ampl();
                Double freq = camera.freq();
                Double noise = camera.noise();

                // Calcul amplifier
                if (camera.in() >= tickInv && !NumberUtils.is0(in))
                    amplifier = tickInv / (double) in;
                else if (lengthout < tickInv && !NumberUtils.is0(out))
                    amplifier = (out - (tickInv - (double) lengthout)) / out;

                // The contributions of all active shakes add up. The three axes call getSinRot
                // with the same arguments except the third, which is 0, freq and twice freq.
                pitch += (float) Maths.getSinRot(ampl, amplifier, 0, tickInv, freq, noise);
                yaw += (float) Maths.getSinRot(ampl, amplifier, freq, tickInv, freq, noise);
                roll += (float) Maths.getSinRot(ampl, amplifier, freq * 2, tickInv, freq, noise);

                Variables.setCameraShake(camera, tick - 1);
            }

            dataP.putFloat("data" + "_shake_pitch", pitch);
            dataP.putFloat("data" + "_shake_yaw", yaw);
            dataP.putFloat("data" + "_shake_roll", roll);
        }
    }
}
