package com.hp.skillatlas.client.screen;

import com.hp.skillatlas.client.ClientAtlas;
import com.hp.skillatlas.client.Names;
import com.hp.skillatlas.client.ui.Button;
import com.hp.skillatlas.client.ui.Gfx;
import com.hp.skillatlas.client.ui.Layer;
import com.hp.skillatlas.client.ui.Sounds;
import com.hp.skillatlas.client.ui.Widget;
import com.hp.skillatlas.data.Category;
import com.hp.skillatlas.data.PointPool;
import com.hp.skillatlas.network.ResultPacket;

import java.util.List;

import net.minecraft.network.chat.Component;

/** The atlas' base layer: category tabs, the canvas, a bar with each pool's points and a status line. */
public final class MainLayer extends Layer {

    /** Height of the top and bottom bars. */
    public static final float BAR = 24;

    public final AtlasScreen screen;
    public final Canvas canvas = new Canvas();
    private Component status;
    private int statusTicks;
    private int version = -1, progressVersion = -1;

    public MainLayer(AtlasScreen screen) {
        this.screen = screen;
    }

    /** Rebuilds tabs and pools; also runs when the definition or the progress changes. */
    @Override
    public void layout(float w, float h) {
        clear();
        version = ClientAtlas.version;
        progressVersion = ClientAtlas.progressVersion;
        add(canvas).bounds(0, BAR, w, h - 2 * BAR);
        float tx = 4;
        for (Category c : ClientAtlas.definition.categories.values()) {
            Component label = Names.category(c);
            float bw = Gfx.width(label) + 12;
            add(new Button(label, () -> ClientAtlas.category = c.id))
                    .active(() -> c.id.equals(ClientAtlas.category)).bounds(tx, 4, bw, 16);
            tx += bw + 2;
        }
        float px = 4;
        for (PointPool p : ClientAtlas.definition.pools.values()) {
            Component label = Names.pool(p).append(": " + ClientAtlas.progress.points(p.id));
            Widget pool = add(new Widget() {
                @Override
                public void render(float pt) {
                    Gfx.text(label, x + 2, y + (h - 8) / 2, 0xffe8e2d0);
                }
            }).bounds(px, h - BAR + 4, Gfx.width(label) + 4, 16);
            pool.tip = List.of(Names.earn(p),
                    Names.earnProgress(p, ClientAtlas.progress.counter(p.id), ClientAtlas.progress.awarded(p.id)));
            px += pool.w + 8;
        }
    }

    /** Shows an error in the status line. */
    public void error(Component msg) {
        status = msg;
        statusTicks = 200;
        Sounds.error();
    }

    public void onResult(ResultPacket r) {
        if (!r.ok()) error(Names.error(r.key(), r.args()));
    }

    @Override
    public void render(float pt) {
        if (version != ClientAtlas.version || progressVersion != ClientAtlas.progressVersion) {
            layout(stack.width, stack.height);
        }
        Gfx.fill(0, 0, stack.width, BAR, 0xe0161a24);
        Gfx.fill(0, stack.height - BAR, stack.width, BAR, 0xe0161a24);
        super.render(pt);
        if (status != null) {
            Component line = Gfx.ellipsize(status, stack.width / 2);
            Gfx.text(line, stack.width - 4 - Gfx.width(line), stack.height - BAR + 8, 0xffe0685a);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (statusTicks > 0 && --statusTicks == 0) status = null;
    }
}
