// Stand-in for NeoForge's net.neoforged.neoforge.attachment.AttachmentType: plain replacement written for this mod, see README.
package net.neoforged.neoforge.attachment;

public class AttachmentType<T> {
}
