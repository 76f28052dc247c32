// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadHandler: plain replacement written for this mod, see README.
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
