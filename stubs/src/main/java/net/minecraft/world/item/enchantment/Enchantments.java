// Stand-in for net.minecraft.world.item.enchantment.Enchantments.
package net.minecraft.world.item.enchantment;
import java.util.List;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
public class Enchantments {
    public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness"), LOOTING = key("looting"), EFFICIENCY = key("efficiency"),
        SILK_TOUCH = key("silk_touch"), UNBREAKING = key("unbreaking"), FORTUNE = key("fortune"), LUCK_OF_THE_SEA = key("luck_of_the_sea"),
        LURE = key("lure"), MENDING = key("mending");
    private static ResourceKey<Enchantment> key(String id) { return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(id)); }
    public static void bootstrap(MappedRegistry<Enchantment> registry) {
        List<ResourceKey<Enchantment>> all = List.of(SHARPNESS, LOOTING, EFFICIENCY, SILK_TOUCH, UNBREAKING, FORTUNE, LUCK_OF_THE_SEA, LURE, MENDING);
        for (int i = 0; i < all.size(); i++) registry.register(all.get(i), new Enchantment(Component.translatable("enchantment.minecraft." + all.get(i).location().getPath()), "535133331".charAt(i) - '0'));
    }
}
