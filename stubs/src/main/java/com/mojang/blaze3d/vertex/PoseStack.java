// Stand-in for com.mojang.blaze3d.vertex.PoseStack: a stack of joml matrices.
package com.mojang.blaze3d.vertex;
import java.util.ArrayDeque;
import org.joml.Matrix4f;
public class PoseStack {
    private final ArrayDeque<Pose> stack = new ArrayDeque<>();
    public PoseStack() { stack.push(new Pose(new Matrix4f())); }
    public void pushPose() { stack.push(new Pose(new Matrix4f(last().pose))); }
    public void popPose() { stack.pop(); }
    public void scale(float x, float y, float z) { last().pose.scale(x, y, z); }
    public void translate(float x, float y, float z) { last().pose.translate(x, y, z); }
    public Pose last() { return stack.peek(); }
    /**
     * Only a pose matrix; Minecraft's Pose also carries normals.
     */
    public record Pose(Matrix4f pose) {}
}
