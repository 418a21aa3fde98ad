package com.hp.skillatlas.client.screen;

import com.hp.skillatlas.ItemCosts;
import com.hp.skillatlas.SkillAtlas;
import com.hp.skillatlas.client.ClientAtlas;
import com.hp.skillatlas.client.Icons;
import com.hp.skillatlas.client.Names;
import com.hp.skillatlas.client.PinyinText;
import com.hp.skillatlas.client.ui.Button;
import com.hp.skillatlas.client.ui.Dialog;
import com.hp.skillatlas.client.ui.Gfx;
import com.hp.skillatlas.client.ui.ListView;
import com.hp.skillatlas.client.ui.TextInput;
import com.hp.skillatlas.client.ui.Ui;
import com.hp.skillatlas.data.SkillNode;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.neoforged.fml.ModList;

import org.lwjgl.glfw.GLFW;

/// Modal searchable picker over one or more tabs of entries; the search matches name forms and ids.
public final class PickerDialog extends Dialog {
	/// Draws an entry icon. Entries keep the icon as a closure so the row renderer never branches on content type.
	public interface IconDrawer {
		void draw(float x, float y, float size);
	}

	public static final class Entry {
		public final String id;
		public final Component name;
		public final IconDrawer icon;
		public final Component detail;

		/// SNBT of the stack's components: empty for plain entries.
		public String nbt = "";
		private String[] forms;

		public Entry(String id, Component name, IconDrawer icon, Component detail) {
			this.id = id;
			this.name = name;
			this.icon = icon;
			this.detail = detail;
		}

		/// Searchable name forms plus the lower-case id. Built once so every query compares against the same cache.
		private String[] forms() {
			// Forms are computed on the first search and kept. A later change to the name's text
			// is not picked up.
			if (forms == null) {
				var f = PinyinText.forms(name.getString());
				String[] out = new String[f.length + 1];
				System.arraycopy(f, 0, out, 0, f.length);
				out[f.length] = id.toLowerCase(Locale.ROOT);
				forms = out;
			}
			return forms;
		}
	}

	/// A tab in the picker. Tabs are only drawn when there is more than one mode.
	public record Mode(Component label, List<Entry> entries) {}

	/// Last-used tab per picker kind, so re-opening the picker remembers it.
	private static final Map<String, Integer> LAST_MODE = new HashMap<>();

	private final List<Mode> modes;
	private final String memory;
	private final Consumer<Entry> onPick;
	private List<Entry> all;
	private int mode;
	private int rowHeight = 18;
	private float cell; // >0 renders a grid: square cells of this size, no text.
	private TextInput search;
	private ListView<Entry> list;
	private String query = "";

	public PickerDialog(Component title, List<Entry> entries, Consumer<String> onPick) {
		// Every single-tab picker shares the memory key "". With one tab the clamp always yields
		// 0.
		this(title, List.of(new Mode(Component.empty(), entries)), "", e -> onPick.accept(e.id));
	}

	public PickerDialog(Component title, List<Mode> modes, String memory, Consumer<Entry> onPick) {
		super(title, 300, 300);
		this.modes = modes;
		this.memory = memory;
		this.onPick = onPick;
		// Clamps the remembered tab into range, because pickers sharing a memory key may have
		// fewer tabs. modes must not be empty, since get(mode) would throw.
		this.mode = Math.max(0, Math.min(modes.size() - 1, LAST_MODE.getOrDefault(memory, 0)));
		this.all = modes.get(mode).entries();
	}

	private static final Map<String, Component> MOD_NAMES = new HashMap<>();

	/// Provenance chip shared by every picker: the namespace's declared mod name, resolved once.
	private static Component modName(ResourceLocation id) {
		// Cached per namespace. A namespace without a mod container shows its raw name.
		return MOD_NAMES.computeIfAbsent(id.getNamespace(), ns -> {
			String name = ModList.get().getModContainerById(ns)
					.map(c -> c.getModInfo().getDisplayName()).orElse(ns);
			return Component.literal(name).withStyle(s -> s.withColor(0x7FA8FF));
		});
	}

	private static IconDrawer stackIcon(ItemStack stack) {
		return (x, y, s) -> Gfx.item(stack, x, y, s);
	}

	private static IconDrawer spriteIcon(int spriteX) {
		// Centers a 12-pixel sprite in the cell.
		return (x, y, s) -> Gfx.icon(spriteX, x + (s - 12) / 2f, y + (s - 12) / 2f, 0xFFB8BED0);
	}

	/// Picks an item id.
	public static PickerDialog items(Consumer<String> onPick) {
		return itemStacks(e -> onPick.accept(e.id));
	}

	/// Picks an item entry; inventory entries carry the SNBT of their components.
	public static PickerDialog itemStacks(Consumer<Entry> onPick) {
		// Every registered item except air.
		List<Entry> all = new ArrayList<>();
		for (var e : BuiltInRegistries.ITEM.entrySet()) {
			var item = e.getValue();
			if (item == Items.AIR) continue;
			var id = e.getKey().location();
			all.add(new Entry(id.toString(), item.getDescription(), stackIcon(new ItemStack(item)), modName(id)));
		}
		// Inventory tab: one entry per distinct stack, NBT included.
		List<Entry> owned = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		var player = Minecraft.getInstance().player;
		if (player != null) {
			var inv = player.getInventory();
			for (int i = 0; i < inv.getContainerSize(); i++) {
				ItemStack st = inv.getItem(i);
				if (st.isEmpty()) continue;
				var id = BuiltInRegistries.ITEM.getKey(st.getItem());
				if (id == null) continue;
				// Stacks without a component patch get an empty SNBT, the same as entries from the
				// all-items tab.
				String nbt = st.getComponentsPatch().isEmpty()
						? "" : ItemCosts.serialize(st, player.registryAccess());
				// The key is id plus SNBT, so stacks that differ only in count collapse into one
				// entry. Stacks with different components stay separate.
				if (!seen.add(id + nbt)) continue;
				// A count-1 copy keeps the icon free of a stack count and detached from the
				// inventory slot.
				var e = new Entry(id.toString(), st.getHoverName(), stackIcon(st.copyWithCount(1)), modName(id));
				e.nbt = nbt;
				owned.add(e);
			}
		}
		var modes = List.of(
				new Mode(Component.translatable("skill_atlas.ui.pick.all_items"), all),
				new Mode(Component.translatable("skill_atlas.ui.pick.inventory_items"), owned));
		return new PickerDialog(Component.translatable("skill_atlas.ui.pick.item"), modes, "items", onPick).grid(20);
	}

	/// Picks a texture resource id, with a live thumbnail grid: the tile icon draws the png itself.
	public static PickerDialog textures(Consumer<String> onPick) {
		var ids = new ArrayList<>(Minecraft.getInstance().getResourceManager()
				.listResources("textures", loc -> loc.getPath().endsWith(".png")).keySet());
		ids.sort(Comparator.comparing(ResourceLocation::toString));
		List<Entry> out = new ArrayList<>(ids.size());
		// The dialog is created before its entries because each tile icon calls d.thumb. The
		// entries are added to the list the mode already holds.
		var d = new PickerDialog(Component.translatable("skill_atlas.ui.pick.texture"), List.of(new Mode(Component.empty(), out)), "textures", e -> onPick.accept(e.id));
		d.grid(38); // thumbnail cells, not text rows
		for (var rl : ids) {
			// Tile label: the id without the textures/ prefix.
			String path = rl.getPath().substring("textures/".length());
			out.add(new Entry(rl.toString(),
					Component.literal(rl.getNamespace() + ":" + path),
					(x, y, s) -> d.thumb(rl, x, y, s), modName(rl)));
		}
		SkillAtlas.LOGGER.debug("Texture picker listed {} png resources", out.size());
		return d;
	}

	/**
	 * Call this before build(), which copies rowHeight and cell into the list view. Example:
	 * grid(20) gives 20-pixel rows of 20-pixel cells.
	 */
	private PickerDialog grid(float cell) {
		this.cell = cell;
		this.rowHeight = (int) cell;
		return this;
	}

	/// Native png size from the header chunk (width at offset 16, height at 20), read once per texture. 1x1 when the header can't be read, so the draw stays safe.
	private final Map<ResourceLocation, int[]> thumbSizes = new HashMap<>();

	private int[] pngSize(ResourceLocation rl) {
		try (var in = Minecraft.getInstance().getResourceManager().open(rl)) {
			// 24 bytes cover the 8-byte png signature, the header chunk's length and type fields,
			// then width and height. ByteBuffer reads big-endian by default, which is the png byte
			// order.
			byte[] head = in.readNBytes(24);
			if (head.length == 24) {
				var b = ByteBuffer.wrap(head);
				int w = b.getInt(16), h = b.getInt(20);
				// A short read or a non-positive size falls through to the 1x1 fallback, so
				// thumb() never divides by zero.
				if (w > 0 && h > 0) return new int[]{w, h};
			}
		} catch (IOException e) {
			SkillAtlas.LOGGER.debug("Failed to read texture header {}: {}", rl, e.toString());
		}
		return new int[]{1, 1};
	}

	/// Textures our dialog materialized itself; released on close so the manager does not keep one handle per file the picker ever touched.
	private final Set<ResourceLocation> thumbs = new HashSet<>();

	/// Draws a png scaled to fit the square cell and centered in it, keeping its aspect ratio.
	private void thumb(ResourceLocation rl, float x, float y, float s) {
		// Textures not loaded yet are loaded by this draw; remember exactly those.
		if (Minecraft.getInstance().getTextureManager().getTexture(rl, null) == null) {
			thumbs.add(rl);
		}
		var sz = thumbSizes.computeIfAbsent(rl, this::pngSize);
		float w = sz[0], h = sz[1];
		// Animated timeline pngs are square frames stacked vertically: show the first frame, not all of them.
		float v1 = 1f;
		// Example: a 16x64 strip has v1 = 0.25 and h = 16, so only the top quarter of the texture
		// is sampled. A 32x16 image is left whole.
		if (h > w && h % w == 0) {
			v1 = w / h;
			h = w;
		}
		// Scales the longer side to the cell. With s = 38 and a 32x16 image, k = 1.1875, which
		// draws 38x19, offset 9.5 down.
		float k = s / Math.max(w, h);
		float dw = w * k, dh = h * k;
		Gfx.texture(rl, x + (s - dw) / 2, y + (s - dh) / 2, dw, dh, 0, 0, 1, v1, 0xFFFFFFFF);
	}

	@Override public void onClosed() {
		super.onClosed();
		// Releases only textures this dialog caused to load, then forgets them.
		for (var rl : thumbs) Minecraft.getInstance().getTextureManager().release(rl);
		thumbs.clear();
	}

	/// Picks a block id.
	public static PickerDialog blocks(Consumer<String> onPick) {
		List<Entry> out = new ArrayList<>();
		for (var e : BuiltInRegistries.BLOCK.entrySet()) {
			var block = e.getValue();
			var id = e.getKey().location();
			if (id.getPath().equals("air")) continue;
			// Block icon: its item when there is one, else a generic sprite.
			IconDrawer icon = spriteIcon(23);
			// A block without an item reports air from asItem() and keeps the sprite icon.
			if (block.asItem() != Items.AIR) icon = stackIcon(new ItemStack(block.asItem()));
			out.add(new Entry(id.toString(), block.getName(), icon, modName(id)));
		}
		return new PickerDialog(Component.translatable("skill_atlas.ui.pick.block"), out, onPick).grid(20);
	}

	/// Picks an entity type id.
	public static PickerDialog entities(Consumer<String> onPick) {
		List<Entry> out = new ArrayList<>();
		for (var e : BuiltInRegistries.ENTITY_TYPE.entrySet()) {
			var type = e.getValue();
			var id = e.getKey().location();
			IconDrawer icon = spriteIcon(21);
			var egg = SpawnEggItem.byId(type);
			// Entity types without a spawn egg keep the sprite icon.
			if (egg != null) icon = stackIcon(new ItemStack(egg));
			out.add(new Entry(id.toString(), type.getDescription(), icon, modName(id)));
		}
		return new PickerDialog(Component.translatable("skill_atlas.ui.pick.entity"), out, onPick);
	}

	/// Picks an attribute id.
	public static PickerDialog attributes(Consumer<String> onPick) {
		List<Entry> out = new ArrayList<>();
		for (var e : BuiltInRegistries.ATTRIBUTE.entrySet()) {
			var id = e.getKey().location();
			out.add(new Entry(id.toString(), Component.translatable(e.getValue().getDescriptionId()), spriteIcon(22), modName(id)));
		}
		return new PickerDialog(Component.translatable("skill_atlas.ui.pick.attribute"), out, onPick);
	}

	/// Picks a mob effect id.
	public static PickerDialog effects(Consumer<String> onPick) {
		List<Entry> out = new ArrayList<>();
		for (var e : BuiltInRegistries.MOB_EFFECT.entrySet()) {
			var effect = e.getValue();
			var id = e.getKey().location();
			IconDrawer icon = (x, y, s) -> {
				var sprite = Minecraft.getInstance().getMobEffectTextures()
						.get(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect));
				// Pending Gfx drawing is flushed before the pose is changed and the raw graphics
				// blit runs.
				Gfx.flush();
				var pose = Gfx.pose();
				pose.pushPose();
				pose.translate(x, y, 0);
				// Scales the 18x18 effect sprite to the cell. At s = 22 the factor is 22/18.
				pose.scale(s / 18f, s / 18f, 1);
				Gfx.graphics().blit(0, 0, 0, 18, 18, sprite);
				pose.popPose();
			};
			out.add(new Entry(id.toString(), Component.translatable(effect.getDescriptionId()), icon, modName(id)));
		}
		return new PickerDialog(Component.translatable("skill_atlas.ui.pick.effect"), out, onPick).grid(22);
	}

	/// Picks a loaded advancement id.
	public static PickerDialog advancements(Consumer<String> onPick) {
		List<Entry> out = new ArrayList<>();
		var conn = Minecraft.getInstance().getConnection();
		// With no connection the list stays empty and the dialog shows the no-results text.
		if (conn != null) {
			for (var node : conn.getAdvancements().getTree().nodes()) {
				var holder = node.holder();
				var display = holder.value().display().orElse(null);
				// Advancements without display info are left out.
				if (display == null) continue;
				out.add(new Entry(holder.id().toString(), display.getTitle(), stackIcon(display.getIcon()), modName(holder.id())));
			}
		}
		out.sort(Comparator.comparing(e -> e.id));
		return new PickerDialog(Component.translatable("skill_atlas.ui.pick.advancement"), out, onPick);
	}

	/// Picks a tag of the given registry.
	public static <T> PickerDialog tags(ResourceKey<? extends Registry<T>> registry, Consumer<String> onPick) {
		List<Entry> out = new ArrayList<>();
		var conn = Minecraft.getInstance().getConnection();
		if (conn != null) {
			conn.registryAccess().registry(registry).ifPresent(reg ->
					reg.getTagNames().forEach(tag -> {
						// Tag ids carry a leading "#". Since the id is a search form, typing "#"
						// matches tags.
						String id = "#" + tag.location();
						out.add(new Entry(id, Names.tag(id), spriteIcon(23), modName(tag.location())));
					}));
		}
		out.sort(Comparator.comparing(e -> e.id));
		return new PickerDialog(Component.translatable("skill_atlas.ui.pick.tag"), out, onPick);
	}

	/// Picks a skill node by id, filtered.
	public static PickerDialog nodes(Predicate<SkillNode> filter, Consumer<String> onPick) {
		List<Entry> out = new ArrayList<>();
		// Sorted by the definition's category order, then by name.
		List<String> order = new ArrayList<>(ClientAtlas.definition.categories.keySet());
		List<SkillNode> sorted = new ArrayList<>(ClientAtlas.definition.nodes.values());
		// indexOf gives -1 for a category missing from the definition, so those nodes sort before
		// all known categories.
		sorted.sort(Comparator.<SkillNode>comparingInt(n -> order.indexOf(n.category))
				.thenComparing(Names::nodePlain));
		for (var n : sorted) {
			if (!filter.test(n)) continue;
			var c = ClientAtlas.definition.categories.get(n.category);
			// With no category the detail stays empty, and the tooltip then skips it.
			Component detail = Component.empty();
			if (c != null) detail = Names.category(c).withStyle(s -> s.withColor(0x8A93A8));
			out.add(new Entry(n.id, Names.node(n),
					(x, y, s) -> Icons.draw(n.icon, x, y, s), detail));
		}
		var picker = new PickerDialog(Component.translatable("skill_atlas.ui.pick.node"), out, onPick);
		// Set before build(), which reads it through the tooltip and row renderer.
		picker.showIds = true;
		picker.prefW = 380;
		return picker;
	}

	/// Shows each entry's id next to its name, for modes where the id is the value you type (node links).
	private boolean showIds;

	private record Scored(Entry entry, int score) {}

	private List<Entry> filtered() {
		String q = PinyinText.normalize(query);
		// An empty query returns the mode's list itself, in its original order.
		if (q.isEmpty()) return all;
		List<Scored> scored = new ArrayList<>();
		for (var e : all) {
			// A score is the best over all forms: 3 exact, 2 prefix, 1 contains. For query
			// "stone", "stone" scores 3, "stone_bricks" 2 and "cobblestone" 1.
			int best = 0;
			for (var f : e.forms()) {
				if (f.equals(q)) best = Math.max(best, 3);
				else if (f.startsWith(q)) best = Math.max(best, 2);
				else if (f.contains(q)) best = Math.max(best, 1);
			}
			if (best > 0) scored.add(new Scored(e, best));
		}
		// Best match first: exact, then prefix, then contains.
		scored.sort(Comparator.comparingInt(s -> -s.score));
		List<Entry> out = new ArrayList<>(scored.size());
		for (var s : scored) out.add(s.entry);
		return out;
	}

	private void refresh() {
		List<Entry> rows = filtered();
		list.setItems(rows);
		list.resetScroll();
		setStatus(Component.translatable("skill_atlas.ui.pick.count", rows.size()), 0xFF8A93A8);
	}

	private void pick(Entry e) {
		// The dialog closes before the callback runs.
		close();
		onPick.accept(e);
	}

	@Override protected void build() {
		float y = contentY();
		if (modes.size() > 1) {
			float bw = contentW() / modes.size();
			for (int i = 0; i < modes.size(); i++) {
				final int index = i;
				// Switching tabs also stores the index under this picker's memory key, so the next
				// picker of the same kind opens on it.
				var tab = add(new Button(modes.get(i).label(), () -> {
					mode = index;
					LAST_MODE.put(memory, index);
					all = modes.get(index).entries();
					refresh();
				}));
				tab.active(() -> mode == index);
				// Each tab is an equal share of the width, less a 2-pixel gap.
				tab.bounds(contentX() + bw * i, y, bw - 2, 16);
			}
			y += 16 + 4;
		}
		search = add(new TextInput(query));
		search.max(64).placeholder(Component.translatable("skill_atlas.ui.search"));
		search.bounds(contentX(), y, contentW(), 16);
		search.onChange = s -> {
			query = s;
			refresh();
		};
		// Enter picks the top match.
		search.onEnter = () -> {
			// The first row is the highest-scoring match, because filtered() sorts by score.
			if (!list.items().isEmpty()) pick(list.items().get(0));
		};

		list = add(new ListView<>(this::renderRow));
		list.rowHeight = rowHeight;
		list.cellWidth = cell;
		// The list fills what remains below the search box and its 4-pixel gap, down to the
		// content bottom.
		list.bounds(contentX(), y + 16 + 4, contentW(), contentY() + contentH() - y - 16 - 4);
		list.empty = Component.translatable("skill_atlas.ui.no_results");
		list.onClick = (e, b) -> {
			// Only button 0 picks.
			if (b == 0) pick(e);
		};
		list.tooltips = e -> {
			List<Component> out = new ArrayList<>();
			out.add(e.name);
			if (showIds) out.add(Component.translatable("skill_atlas.ui.pick.node_id", e.id)
					.withStyle(s -> s.withColor(0x8A93A8)));
			if (e.detail != null && !e.detail.getString().isEmpty()) out.add(e.detail);
			return out;
		};
		footer(new Button(Component.translatable("skill_atlas.ui.cancel"), this::close));
		refresh();
		Ui.focus(search);
	}

	/// Esc closes the picker and consumes the key.
	@Override public boolean key(int key, int scan, int mods) {
		if (key == GLFW.GLFW_KEY_ESCAPE) {
			close();
			return true;
		}
		return super.key(key, scan, mods);
	}

	private void renderRow(Entry e, float rx, float ry, float rw, float rh, boolean hover) {
		if (cell > 0) { // Grid: the icon fills a centered square; name and id live in the tooltip.
			// Leaves a 2-pixel margin on each side. A 20-pixel cell draws a 16-pixel icon.
			float s = Math.min(rw, rh) - 4;
			e.icon.draw(rx + (rw - s) / 2, ry + (rh - s) / 2, s);
			return;
		}
		// With the default 18-pixel rows the icon is 16 pixels.
		float icon = rh - 2;
		e.icon.draw(rx + 2, ry + 1, icon);
		int color = hover ? 0xFFFFFFFF : 0xFFE8E2D0;
		float right = rx + rw - 4;
		float rightW = 0;
		float nameRight = rx + rw - 4;
		if (showIds) {
			// The id column gets at most half the width left after the icon and padding. The name
			// takes the rest, minus an 8-pixel gap.
			var id = Gfx.ellipsize(Component.literal(e.id), (rw - icon - 10) * 0.5f);
			rightW = Gfx.width(id);
			// Centers an 8-pixel text line in the row.
			float iy = ry + (rh - 8) / 2;
			Gfx.text(id, right - rightW, iy, 0xFF8A93A8);
			nameRight -= rightW + 8;
		}
		float ny = ry + (rh - 8) / 2;
		Gfx.text(Gfx.ellipsize(e.name, nameRight - (rx + icon + 6)).getVisualOrderText(), rx + icon + 6, ny, color, true);
	}
}
