/*
 * Builds a paged window that describes one hero class, with a header card above a tab bar and one
 * Layer per tab holding either a scrolling Column or the skills pane. The constructor creates the
 * header and tab bar first because every page is placed below tabsBottom. It then fills the
 * profile, play and skills pages, and adds an advance page only when a boss badge is earned or
 * DeviceCompat.fallbackActive is set. Tab names and layers are appended in the same order under
 * the same conditions, so tab i always matches layers[i]. selectTab keeps the bar and the page
 * visibility in step, and each card class lays itself out in contentHeight.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Badge;
import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.hero.abilities.ArmorFeat;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.ShadowSigil;
import at.solmerel.gate.items.WarCrest;
import at.solmerel.gate.items.artifacts.CloakOfShadows;
import at.solmerel.gate.items.weapon.SpiritBow;
import at.solmerel.gate.items.weapon.melee.MagesSpellbook;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.HeroIcon;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.PageCard;
import at.solmerel.gate.ui.PagePane;
import at.solmerel.gate.ui.PageTabs;
import at.solmerel.gate.ui.SkillsPane;
import at.solmerel.gate.ui.TalentButton;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.Visual;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import unnamed.ActionTask;
import unnamed.DeferredAction2;
import unnamed.Interpolator;
import unnamed.TaskRunner;
import unnamed.TiersInfoAction;

public class WndHeroInfo extends WndPage {

	public final HeroClass heroClass;

	/**
	 * Picks a tint by ordinal for badges, the tagline and subclass cards; ordinal 0 and any
	 * ordinal above 4 fall to the default.
	 */
	public static int classColor( HeroClass hc ) {
		switch (hc.ordinal()) {
			case 1:  return 0x80B4FF;
			case 2:  return 0xB8B8D0;
			case 3:  return 0x9AE070;
			case 4:  return 0xB880FF;
			default: return 0xFF9A60;
		}
	}

	private static final int TAB_PROFILE = 0;

	// the tab pages as layers under the tab bar; only the selected one is
	// active and visible so they don't overlap
	public final Layer[] layers;
	public final PageTabs tabs;
	public final float tabsBottom;

	public final void selectTab(int index) {
		// Does nothing while layers is still null (it is only assigned at the end of the
		// constructor) or when the index is out of range; the tab bar is told to select only when
		// it shows a different tab.
		if (layers == null || index < 0 || index >= layers.length) return;
		if (tabs.selected != index) tabs.select(index);
		for (int i = 0; i < layers.length; i++) {
			layers[i].active = layers[i].visible = (i == index);
		}
	}

	// a window Column inside its own scrolling pane below the tabs
	public final Layer columnLayer(WndPage.Column column) {
		// The column's height is frozen at its cursorY, so all rows must be added before this
		// call; the pane starts at tabsBottom, so the tab bar must already be laid out.
		Layer layer = new Layer();
		layer.view = view;
		float height = column.height = column.cursorY;
		column.setSize(contentWidth, height);
		PagePane pane = new PagePane(column);
		// full bleed: the column runs under the scrollbar's strip, so no scrollbar is drawn
		pane.scrollbar.visible = false;
		layer.add(pane);
		// For example, with pageHeight 200 and tabsBottom 60 the pane is 138 tall, 2 short of the
		// page bottom.
		pane.setBounds(contentX, tabsBottom, contentWidth + 3, pageHeight-tabsBottom-2);
		return layer;
	}

	public WndHeroInfo( HeroClass hc ) {
		super(Messages.get(WndHeroInfo.class,"title"));
		heroClass = hc;

		HeadCard head = new HeadCard();
		// Zero height here; the tab bar below is placed from head.getBottom(), so the head has to
		// be bounded and added first.
		head.setBounds(contentX, 24f, contentWidth, 0f);
		add(head);

		// A tier counts as open when its boss badge is in earnedBadges or fallbackActive is set;
		// either one adds the advance tab.
		final boolean tier2 = BadgeStore.earnedBadges.contains(Badge.BOSS_SLAIN_2) || DeviceCompat.fallbackActive;
		final boolean tier4 = BadgeStore.earnedBadges.contains(Badge.BOSS_SLAIN_4) || DeviceCompat.fallbackActive;

		ArrayList<String> tabNames = new ArrayList<>();
		ArrayList<Layer> tabLayers = new ArrayList<>();

		// the sections below are the tabs, only one shown at a time
		tabNames.add(Messages.get(WndHeroInfo.class, "tab_profile"));
		tabNames.add(Messages.get(WndHeroInfo.class, "tab_play"));
		tabNames.add(Messages.titleCase(Messages.get(WndHeroInfo.class, "skills")));
		// Same condition as the advance layer further down, which keeps names and layers
		// index-aligned.
		if (tier2 || tier4) tabNames.add(Messages.get(WndHeroInfo.class, "tab_advance"));
		tabs = new PageTabs(tabNames.toArray(new String[0]), 0,
				new TaskRunner(12, this));
		tabs.setBounds(contentX, head.getBottom() + 4f, contentWidth, 16f);
		add(tabs);
		// The shared top edge of every page, 4 below the tab bar.
		tabsBottom = tabs.getBottom() + 4f;

		// --- tab 1: profile -> who they are -------------------------------
		WndPage.Column about = new WndPage.Column(contentWidth);

		// Lower-cased with Locale.ROOT so the message key doesn't change with the device locale;
		// when find gives null, the story heading and card are both left out.
		String tag = hc.name().toLowerCase(Locale.ROOT);
		String story = Messages.find(HeroClass.class, "story_" + tag);
		if (story != null) {
			about.addHeading(Messages.get(WndHeroInfo.class, "sec_story"));
			about.addWidget(new TextCard(classColor(hc), story), 0f);
		}

		// stats as bars: the fill follows the hero's modifier (full at 150%),
		// tinted above/below the baseline, with a tick marking 100%
		about.addHeading(Messages.get(WndHeroInfo.class, "stat_title"));
		String[] row = { Messages.get(WndHeroInfo.class, "stat_hp"),
				Messages.get(WndHeroInfo.class, "stat_str"),
				Messages.get(WndHeroInfo.class, "stat_armor"),
				Messages.get(WndHeroInfo.class, "stat_eva"),
				Messages.get(WndHeroInfo.class, "stat_acc") };
		// One modifier per stat, in the order of row; ordinals past 3 get all 1, which draws grey
		// bars reading 100%.
		float[] factor;
		switch (hc.ordinal()) {
			case 0:  factor = new float[]{ 1.20f, 1.10f, 1.25f, 0.85f, 1.00f }; break;
			case 1:  factor = new float[]{ 0.88f, 1.00f, 1.00f, 1.00f, 0.90f }; break;
			case 2:  factor = new float[]{ 0.88f, 1.00f, 1.00f, 1.25f, 1.00f }; break;
			case 3:  factor = new float[]{ 0.92f, 1.00f, 1.00f, 1.00f, 1.15f }; break;
			default: factor = new float[]{ 1, 1, 1, 1, 1 };
		}

		// The widest label sets where every bar starts, so the bars line up.
		float labelColWidth = 0;
		WrappedText[] labels = new WrappedText[row.length];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = UiScene.createText(6, row[i]);
			labelColWidth = Math.max(labelColWidth, labels[i].width);
		}
		float barLeft = labelColWidth + 6f;
		// For example, columnWidth 120 and a widest label of 24 give barLeft 30 and barWidth 64.
		float barWidth = about.columnWidth - barLeft - 26; // room for the % at the end
		for (int i = 0; i < row.length; i++) {
			// label takes the left; the % sits at the END of the row so it
			// never lands in the bar
			float y = about.cursorY;
			labels[i].setColor(0xDDDDDD);
			labels[i].setPosition(0, y);
			UiScene.align(labels[i]);
			about.add(labels[i]);

			Visual track = new Swatch(barWidth, 5, 0xFF2A2430);
			track.posX = barLeft;
			track.posY = y + 1;
			about.add(track);

			// green above the baseline, red below it, grey at it
			int fill = factor[i] > 1.001f ? 0xFF60C040
					: factor[i] < 0.999f ? 0xFFD05030 : 0xFF9A9AA8;
			// The fill is capped at the full track: factor 1.20 with barWidth 90 gives 0.8 × 90 =
			// 72 px, and any factor of 1.5 or more fills all 90.
			Visual bar = new Swatch(Math.min(1f, factor[i] / 1.5f) * barWidth,
					5, fill);
			bar.posX = track.posX;
			bar.posY = track.posY;
			about.add(bar);

			// a tick marking the 100% baseline, then the exact % at the row's end
			int sign = Math.round(factor[i] * 100f);
			Visual t100 = new Swatch(1, 7, 0xFFFFFFFF);
			// The tick marks where a factor of 1.0 would end, barWidth/1.5; with barWidth 90 that
			// is 60 px in.
			t100.posX = track.posX + Math.round(barWidth / 1.5f);
			t100.posY = y;
			about.add(t100);

			WrappedText n = UiScene.createText(6, sign + "%");
			n.setColor(factor[i] > 1.001f ? 0x80E060
					: factor[i] < 0.999f ? 0xF08060 : 0xCCCCCC);
			// Right-aligned to the column edge, inside the 26 px kept free after the bar.
			n.setPosition(about.columnWidth - n.width, y);
			UiScene.align(n);
			about.add(n);

			// The next row starts 3 below the lower of the label and the track (track.posY + 6 is
			// one below its 5 px height).
			about.cursorY = Math.max(labels[i].getBottom(), track.posY + 6) + 3;
		}
		// Trims the last row's gap by 1 before the next heading.
		about.cursorY -= 1;

		about.addHeading(Messages.get(WndHeroInfo.class, "sec_traits"));
		// Each newline-separated line becomes one row; an empty text still yields one empty row,
		// since split returns a single empty string.
		for (String t : hc.text("plus_").split("\n")) {
			addTraitLine(about, "+", 0x70E070, t);
		}
		for (String t : hc.text("minus_").split("\n")) {
			addTraitLine(about, "-", 0xF07060, t);
		}

		about.addHeading(Messages.get(WndHeroInfo.class, "sec_grows"));
		about.addPlainText(6, 0xFFFFFFFF, Messages.get(WndHeroInfo.class,
				"grow_" + heroClass.name().toLowerCase(Locale.ROOT)));
		about.advance(4);
		tabLayers.add(columnLayer(about));

		// --- tab 2: at the start -> signature + kit, then how to play -----
		WndPage.Column playTabLayer = new WndPage.Column(contentWidth);
		{
			// Only the item's image is read; ordinal 0 and any unlisted ordinal show the WarCrest.
			int sig;
			switch (hc.ordinal()) {
				case 1:  sig = new MagesSpellbook().image(); break;
				case 2:  sig = new CloakOfShadows().image; break;
				case 3:  sig = new SpiritBow().image; break;
				case 4:  sig = new ShadowSigil().image; break;
				default: sig = new WarCrest().image;
			}
			playTabLayer.addWidget(new IconCard(new ItemSprite(sig, null),
					hc.text("sig_name_"), hc.text("sig_"), classColor(hc), null), 0f);

			playTabLayer.addHeading(Messages.get(WndHeroInfo.class, "sec_gear"));
			// Sprites and names come from two startingGear calls matched by index; for MAGE the
			// first name is replaced with the gear_book text, which needs that gear list to be
			// non-empty.
			Item[] gear = heroClass.startingGear();
			int[] sprites = new int[gear.length];
			for (int i = 0; i < gear.length; i++)
				sprites[i] = gear[i].image();
			Item[] namedGear = heroClass.startingGear();
			String[] names = new String[namedGear.length];
			for (int i = 0; i < namedGear.length; i++)
				names[i] = namedGear[i].name();
			if (heroClass == HeroClass.MAGE)
				names[0] = Messages.get(HeroClass.class, "gear_book");
			// Each item becomes one fixed 18-high row.
			for (int i = 0; i < sprites.length; i++) {
				playTabLayer.addWidget(new GearRow(
						new ItemSprite(sprites[i], null), Messages.titleCase(names[i])), 18f);
			}
			playTabLayer.advance(1);
			playTabLayer.addPlainText(6, 0x9A9AA8,
					Messages.get(WndHeroInfo.class, "gear_basics"));

			playTabLayer.addHeading(Messages.get(WndHeroInfo.class, "sec_play"));
			playTabLayer.addPlainText(6, 0xFFFFFFFF, hc.text("play_"));
			playTabLayer.advance(4);
			tabLayers.add(columnLayer(playTabLayer));
		}

		// --- tab 3: skills -> the tiers row and the skill pane
		Layer cdrLayer = new Layer();
		cdrLayer.view = view;

		Widget cdr = new WndPage.Row(Messages.get( WndHeroInfo.class, "tiers_row"),
				Icons.get(Icons.INFO),
				new TiersInfoAction( 3));
		cdr.setBounds(contentX, tabsBottom, contentWidth, 20f);
		cdrLayer.add(cdr);

		// Filled tier by tier; the clear below treats index 2 as a LinkedHashMap, so at least
		// three tiers must be added.
		ArrayList classTalents = new ArrayList<>();
		Skill.addClassSkills(heroClass, classTalents);

		// the third tier is left empty here
		((LinkedHashMap) classTalents.get(2)).clear();

		SkillsPane skills = new SkillsPane(TalentButton.Mode.INFO, classTalents);
		cdrLayer.add(skills);
		float skillsTop = cdr.getBottom() + 6;
		skills.setBounds(contentX, skillsTop, contentWidth, 0);
		// The second call sets the height to the content height plus 16, capped to what is left of
		// the page: content 300, pageHeight 240 and skillsTop 90 give min(148, 316) = 148.
		skills.setBounds(contentX, skillsTop, contentWidth,
				Math.min(pageHeight - skillsTop - 2, skills.content.height + 16f));

		tabLayers.add(cdrLayer);

		// --- tab 4: advance -> subclassing possibilities, then ability feats
		if (tier2 || tier4) {
			WndPage.Column advTabLayer = new WndPage.Column(contentWidth);
			if (tier2) {
				advTabLayer.addHeading(Messages.titleCase(Messages.get(WndHeroInfo.class, "subclasses")));
				advTabLayer.addPlainText(6, 0xBBBBBB, Messages.get(WndHeroInfo.class, "subclasses_msg"));
				advTabLayer.advance(3);
				for (HeroSubClass sub : heroClass.subClasses.clone()) {
					advTabLayer.addWidget(new IconCard(
							new HeroIcon(sub), Messages.titleCase(sub.description()), sub.shortDescription(),
							classColor(heroClass), new DeferredAction2( 7, this, sub)),
							0f);
				}
			}
			if (tier4) {
				advTabLayer.addHeading(Messages.titleCase(Messages.get(WndHeroInfo.class, "abilities")));
				advTabLayer.addPlainText(6, 0xBBBBBB, Messages.get(WndHeroInfo.class, "abilities_msg"));
				advTabLayer.advance(3);
				for (ArmorFeat feat : heroClass.armorFeats()) {
					advTabLayer.addWidget(new IconCard(
							new HeroIcon(feat), Messages.titleCase(feat.name()),
							Messages.getFor(feat, "short_desc"),
							0xF2C94C, new ActionTask( this, feat)), 0f);
				}
			}
			advTabLayer.advance(4);
			tabLayers.add(columnLayer(advTabLayer));
		}

		// The layers are added only after every page exists; selectTab then hides all but the
		// profile page.
		layers = tabLayers.toArray(new Layer[0]);
		for (Layer l : layers) add(l);
		selectTab(TAB_PROFILE);
	}

	// one line in the list, as a real label so it wraps and scrolls with the rest
	public static void addTraitLine( WndPage.Column col, String mark, int color, String text) {
		// The mark goes at x 1 and the text at x 8, wrapped to columnWidth - 8; the cursor moves 3
		// below the text only, so the mark's height isn't counted.
		WrappedText t = UiScene.createText(6, mark);
		t.setColor(color);
		t.setPosition(1, col.cursorY);
		col.add(t);

		t = UiScene.createText(6, text);
		t.setMaxWidth(col.columnWidth - 8);
		t.setPosition(8, col.cursorY);
		UiScene.align(t);
		col.add(t);
		col.cursorY = t.getBottom() + 3;
	}

	/**
	 * A class's difficulty, 1..5: the classes are listed (and unlocked) from the warrior, the
	 * plainest to play, to the monarch and its shadow army.
	 */
	public static int difficultyOf(HeroClass hc) {
		// ordinal + 1, capped: ordinal 0 gives 1, and ordinal 4 and above all give 5.
		return Math.min(5, hc.ordinal() + 1);
	}

	// who this hero is: the portrait, the name, a short tagline tinted to
	// their class, and the difficulty as pips (lit up to the class's value)
	public class HeadCard extends PageCard {
		public final Swatch[] pips = new Swatch[5];
		public final Sprite portrait;
		public final WrappedText title;
		public final WrappedText tag;
		public final WrappedText blurb;

		public HeadCard() {
			// The portrait is drawn at 1.5 scale, and pip i is lit while i < difficulty, so a
			// difficulty of 3 lights pips 0 to 2.
			HeroClass hc = WndHeroInfo.this.heroClass;
			setBadge(classColor(hc));
			portrait = HeroSprite.createClassIcon(0, hc);
			PointF scale = portrait.scale;
			scale.x = 1.5f;
			scale.y = 1.5f;
			add(portrait);

			title = UiScene.createText(9, Messages.titleCase(hc.title()));
			title.setColor(0xFFFF44);
			add(title);

			tag = UiScene.createText(6, hc.text("tag_"));
			tag.setColor(classColor(hc));
			add(tag);

			blurb = UiScene.createText(6, Messages.get(WndHeroInfo.class, "difficulty"));
			blurb.setColor(0x999999);
			add(blurb);

			for (int i = 0; i < pips.length; i++) {
				pips[i] = new Swatch(6, 4,
						i < difficultyOf(hc) ? 0xFFE8B040 : 0xFF3A3442);
				add(pips[i]);
			}
		}

		@Override
		public final float contentHeight( float left, float top, float rightEdge) {
			// The text column starts 6 right of the scaled portrait and runs to rightEdge.
			float pad = 6f;
			float textLeft = portrait.getScaledWidth() + left + pad;
			int textWidth = (int) (rightEdge - textLeft);

			Interpolator.layoutText(title, textWidth, top, 1, textLeft);
			UiScene.align(title);
			tag.setMaxWidth(textWidth);
			tag.setPosition(textLeft, title.getBottom() + 3);
			UiScene.align(tag);

			blurb.setPosition(textLeft, tag.getBottom() + 4);
			UiScene.align(blurb);

			// put the pips right of the word when the width allows, else wrap
			// under it
			boolean wrapped = blurb.getRight() + 4 + ((pips.length - 1) * 8 + 6) > rightEdge;
			float pipX;
			if (wrapped) pipX = textLeft; else pipX = blurb.getRight() + 4;
			float pipY = wrapped ? blurb.getBottom() + 3 : Interpolator.centerIn(blurb.height, 4f, 2f, blurb.posY);
			for (int i = 0; i < pips.length; i++) {
				pips[i].posX = i * 8 + pipX;
				pips[i].posY = pipY;
				UiScene.alignVisual(pips[i]);
			}
			// The card ends at the lower of the text (or the 4-high wrapped pips) and the scaled
			// portrait; the portrait is then centred in that height.
			float bottom = Math.max(wrapped ? pipY + 4 : blurb.getBottom(), portrait.getScaledHeight() + top);
			portrait.posX = left;
			portrait.posY = Interpolator.centerY(portrait, bottom - top, 2f, top);
			UiScene.alignVisual(portrait);
			return bottom;
		}
	}

	// plain text inside a ruled card
	public static class TextCard extends PageCard {
		public final WrappedText block;
		public TextCard( int color, String text) {
			setBadge(color);
			block = UiScene.createText(6, text);
			block.setColor(0xD8D8D8);
			add(block);
		}

		@Override
		public final float contentHeight( float left, float top, float right) {
			// The text is inset 1 on each side and 2 at the top, and the card ends 1 below it.
			block.setMaxWidth((int) (right - left - 2));
			block.setPosition(left + 1, top + 2);
			UiScene.align(block);
			return block.getBottom() + 1;
		}
	}

	// a name with a short explanation under it, icon on the left; tappable
	// (with an arrow) when it has an action
	public static class IconCard extends PageCard {
		/**
		 * Null means the card can't be tapped: onTap does nothing, isRanking is false and no arrow
		 * is made.
		 */
		public final Runnable action;
		public final Sprite icon;
		public final WrappedText title;
		public final WrappedText desc;
		public final Sprite arrow;
		public IconCard( Sprite icon, String title, String desc, int color, Runnable action) {
			this.action = action;
			setBadge(color);
			this.icon = icon;
			add(icon);
			this.title = UiScene.createText(8, title);
			this.title.setColor(0xFFFF44);
			add(this.title);
			this.desc = UiScene.createText(6, desc);
			add(this.desc);
			if (action != null) {
				arrow = Icons.get(Icons.ARROW);
				arrow.setColorHex(0x999999);
				add(arrow);
			} else arrow = null;
		}

		@Override
		public final void onTap() {
			if (action != null) action.run();
		}

		@Override
		public final boolean isRanking() { return action != null; }

		@Override
		public final float contentHeight( float left, float top, float rightEdge) {
			float pad = 5f;
			// The icon column is at least 16 wide, and the text width also leaves room for the
			// arrow plus 4 when there is one.
			float iconWidth = Math.max(16, icon.getScaledWidth());
			float textLeft = left + iconWidth + pad;
			int textWidth = (int) (rightEdge - (arrow == null ? 0 : arrow.getScaledWidth() + 4) - textLeft);

			title.setMaxWidth(textWidth);
			title.setPosition(textLeft, top + 1);
			UiScene.align(title);

			desc.setMaxWidth(textWidth);
			desc.setPosition(textLeft, title.getBottom() + 3);
			UiScene.align(desc);

			// The card ends at the lower of the description and the icon, which starts 1 below top
			// and leaves 1 below it; the arrow is centred in that height.
			float bottom = Math.max(desc.getBottom(), icon.getScaledHeight() + top + 2);
			icon.posX = Interpolator.centerX(icon, iconWidth, 2f, left);
			icon.posY = top + 1;
			UiScene.alignVisual(icon);
			if (arrow != null) {
				arrow.posX = rightEdge - arrow.getScaledWidth();
				arrow.posY = Interpolator.centerY(arrow, bottom - top, 2f, top);
				UiScene.alignVisual(arrow);
			}
			return bottom;
		}
	}

	// one starting item: its sprite and name in a fixed-height row
	public static class GearRow extends PageCard {
		public final ItemSprite icon;
		public final WrappedText label;
		public GearRow( ItemSprite icon, String name) {
			// The row's height comes from its bounds (18 in the play tab), not from its content.
			fixedHeight = true;
			this.icon = icon;
			add(icon);
			this.label = UiScene.createText(7, name);
			add(label);
		}
		@Override
		public final float contentHeight( float left, float top, float right) {
			// Centres on the row's own posY and height rather than the top argument, and returns
			// posY + height.
			float midY = top() + height / 2f;
			// The icon is centred in a 16-wide column, and the label starts 21 in, 5 past that
			// column.
			icon.posX = (16 - icon.getScaledWidth()) / 2f + left;
			icon.posY = midY - icon.getScaledHeight() / 2f;
			UiScene.alignVisual(icon);

			label.setMaxWidth((int) (right - left - 21));
			label.setPosition(left + 21, midY - label.height / 2f);
			UiScene.align(label);
			return top() + height;
		}

		private float top() {
			return this.posY;
		}
	}
}
