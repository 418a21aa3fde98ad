// Stand-in for net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;
import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.*;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
public class Player extends LivingEntity {
    public int experienceLevel, totalExperience;
    public float experienceProgress;
    public GameType gameMode = GameType.SURVIVAL;
    public final List<Component> messages = new ArrayList<>();
    public AbstractContainerMenu containerMenu;
    protected int enchantmentSeed = random.nextInt();
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public Player(Level level, GameProfile profile) { super(EntityType.PLAYER, level); this.profile = profile; uuid = profile.getId(); }
    public GameProfile getGameProfile() { return profile; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public String getScoreboardName() { return profile.getName(); }
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    public boolean isLocalPlayer() { return false; }
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
    /**
     * Both message calls only append to the messages list, so nothing reaches a client.
     */
    public void displayClientMessage(Component m, boolean overlay) { messages.add(m); }
    public void sendSystemMessage(Component m) { messages.add(m); }
    public int getEnchantmentSeed() { return enchantmentSeed; }
    public int getXpNeededForNextLevel() { int l = experienceLevel; return l >= 30 ? 112 + (l - 30) * 9 : l >= 15 ? 37 + (l - 15) * 5 : 7 + l * 2; }
    public void giveExperiencePoints(int xp) {
        experienceProgress += (float) xp / getXpNeededForNextLevel();
        totalExperience = (int) Math.max(0, Math.min(Integer.MAX_VALUE, (long) totalExperience + xp));
        while (experienceProgress < 0) { float f = experienceProgress * getXpNeededForNextLevel(); boolean had = experienceLevel > 0; giveExperienceLevels(-1); experienceProgress = had ? 1 + f / getXpNeededForNextLevel() : 0; }
        while (experienceProgress >= 1) { experienceProgress = (experienceProgress - 1) * getXpNeededForNextLevel(); giveExperienceLevels(1); experienceProgress /= getXpNeededForNextLevel(); }
    }
    public void giveExperienceLevels(int n) { experienceLevel += n; if (experienceLevel < 0) { experienceLevel = totalExperience = 0; experienceProgress = 0; } }
    public void onEnchantmentPerformed(ItemStack stack, int levels) { giveExperienceLevels(-levels); enchantmentSeed = random.nextInt(); }
}
