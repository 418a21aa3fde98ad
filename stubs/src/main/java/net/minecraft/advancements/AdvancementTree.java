// Stand-in for net.minecraft.advancements.AdvancementTree.
package net.minecraft.advancements;
import java.util.*;
public class AdvancementTree {
    private final List<AdvancementNode> nodes;
    /**
     * Nodes here carry no parent links.
     */
    public AdvancementTree(Collection<AdvancementHolder> holders) { nodes = holders.stream().map(AdvancementNode::new).toList(); }
    public Collection<AdvancementNode> nodes() { return nodes; }
}
