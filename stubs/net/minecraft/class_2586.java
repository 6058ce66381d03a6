// Stand-in for Minecraft 1.21.11's BlockEntity.
package net.minecraft;

public class class_2586 {
}
