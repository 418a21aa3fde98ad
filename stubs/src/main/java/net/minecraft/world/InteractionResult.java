// Stand-in for net.minecraft.world.InteractionResult.
package net.minecraft.world;
public enum InteractionResult {
    SUCCESS, CONSUME, PASS;
    /**
     * Minecraft's enum also has FAIL.
     */
    public boolean consumesAction() { return this == SUCCESS || this == CONSUME; }
}
