package at.solmerel.gate.windows;

import at.solmerel.gate.Assets;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Sprite;

import java.util.Locale;

import unnamed.Interpolator;

/**
 * Shows a text beside an icon or a mural. Tapping the mural opens it in a
 * {@link WndMuralView}.
 */
public class WndMural extends WndTitledMessage {

  /**
   * @param muralKey key of the mural art, or {@code null} to show {@code icon} instead.
   */
  public WndMural(final String muralKey, Sprite icon, String title, String text) {
    // The title bar must exist before the super call, so a static helper builds it.
    this(muralKey, title, text, iconTitle(muralKey, icon, title));
  }

  private WndMural(final String muralKey, final String title, String text, IconTitle titlebar) {

    super(titlebar, text);

    if (muralKey != null) {
      // The mural opens in full size when tapped.
      final Sprite icon = (Sprite) titlebar.icon;
      Widget preview = new Pressable() {
        @Override
        public void onTap() {
          Game.currentStage.layer.addToFront(new WndMuralView(muralKey, title));
        }

        @Override
        public void onPressed() {
          // The mural is brightened while pressed and restored on release.
          icon.setBrightness(1.3f);
          Sample.INSTANCE.playDefault(Assets.Sounds.clickSound);
        }

        @Override
        public void onReleased() {
          icon.reset();
        }
      };
      // The tap area covers exactly the mural as laid out by iconTitle.
      preview.setBounds(icon.posX, icon.posY, icon.getScaledWidth(), icon.getScaledHeight());
      add(preview);

      // A magnifier in the mural's corner hints that it can be tapped.
      Sprite lens = Icons.get(Icons.MAGNIFY);
      PointF lensScale = lens.scale;
      // This base scale makes the magnifier 8 px wide.
      float baseScale = 8f / lens.width;
      float uiScale = Math.max(1, UiScene.defaultZoom);
      lensScale.y = lensScale.x = Interpolator.fit(baseScale, uiScale, 1) / uiScale;
      // Places the magnifier in the mural's bottom-right corner, inset by 1 px.
      lens.posX = icon.posX + icon.getScaledWidth() - lens.getScaledWidth() - 1f;
      lens.posY = icon.posY + icon.getScaledHeight() - lens.getScaledHeight() - 1f;
      UiScene.align(lens);
      add(lens);
    }

  }

  /**
   * The title bar: the mural, centered, when there is one, else the given icon.
   */
  private static IconTitle iconTitle(String muralKey, Sprite icon, String title) {
    if (muralKey == null) {
      return new IconTitle(icon, title);
    }
    // Murals are 112 x 64 regions.
    Sprite mural = new Sprite(Assets.Murals.muralPath(muralKey), 0, 0, 112, 64);
    float uiScale = Math.max(1, UiScene.defaultZoom);
    float iconScale = Interpolator.fit(0.75f, uiScale, 1) / uiScale;
    PointF scale = mural.scale;
    scale.x = iconScale;
    scale.y = iconScale;
    IconTitle result = new IconTitle(mural, title);
    result.centered = true;
    // Laid out here so the constructor can read the mural's position and size.
    result.layout();
    return result;
  }

  /** Mural key for the current biome and the given depth, one per hundred depths. */
  public static String muralKey(int depth) {
    // Depths 0-99 give "_0" and depth 250 gives "_2".
    return GateBiome.current().name().toLowerCase(Locale.ROOT) + "_" + (depth / 100);
  }

  /** Key of the sovereign of the given biome, or null if there is none. */
  public static String sovereignKey(GateBiome biome) {
    // Returns the first sovereign bound to the biome.
    for (Sovereign sovereign : Sovereign.values()) {
      if (sovereign.biome == biome) {
        return sovereign.name().toLowerCase(Locale.ROOT);
      }
    }
    return null;
  }
}
