package at.solmerel.gate.ui;

import at.solmerel.gate.GateAction;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.SlotAbility;
import at.solmerel.gate.input.GameAction;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndAbilitySlot;

import unnamed.Interpolator;

/**
 * The toolbar's ability slot (quick slot 12). Renders the slot-ability face through an
 * {@link AbilityFace}, otherwise the bound item; the empty state shows a "+" placeholder.
 * The {@link WndAbilitySlot} picker lets the player change what occupies this slot.
 */
class AbilitySlot extends Toolbar.Tool {

	/** The item slot, covering the whole tile. */
	public final ItemSlot itemSlot = new ItemSlot() {
		@Override
		public void onClick() {
			// Clicks are handled by the enclosing tool
		}
	};
	public final Sprite plusIcon;
	public final AbilityFace abilityFace;
	public final Sprite targetIcon;

	{
		// The inner slot and its sprite stay inactive
		itemSlot.sprite.active = false;
		itemSlot.active = false;
	}

	public AbilitySlot() {
		super(2);

		itemSlot.showStatus = false;
		if (itemSlot.item != null) {
			itemSlot.setItem(itemSlot.item);
		}
		itemSlot.setRgb(1, 1, 1);
		add(itemSlot);

		plusIcon = Icons.get(Icons.PLUS);
		add(plusIcon);

		abilityFace = new AbilityFace();
		add(abilityFace);

		targetIcon = Icons.get(Icons.TARGET);
		targetIcon.drawable = false;
		add(targetIcon);

		refresh();
	}

	@Override
	public final void layout() {
		super.layout();
		// targetIcon is assigned last in the constructor, so a null here means layout ran before
		// every child existed.
		if (targetIcon == null) return;
		// The item slot and the ability face both cover the whole tile
		itemSlot.setBounds( posX, posY, width, height);
		abilityFace.setBounds( posX, posY, width, height);
		// Centered plus
		plusIcon.posX = Interpolator.alignX( plusIcon, width, 2f, posX );
		plusIcon.posY = Interpolator.alignY( plusIcon, height, 2f, posY );
		UiScene.align( plusIcon );
		targetIcon.posX = posX + width - targetIcon.getScaledWidth() - 1;
		targetIcon.posY = posY + 1;
	}

	@Override
	public final void onClick() {
		// Only usable on the hero's turn
		Hero hero = Run.instance.hero;
		if (hero != null && hero.isAlive() && hero.acting ) {
			// A false return means this slot can't be selected, so the picker opens instead.
			if (!QuickSlotButton.selectSlot( 12 )) {
				// The slot couldn't be selected: open the picker instead
				WndAbilitySlot.show( 12 );
			}
		}
	}

	@Override
	public final boolean onLongClick() {
		WndAbilitySlot.show( 12 );
		return true;
	}

	@Override
	public final void onTap() {
		WndAbilitySlot.show( 12 );
	}

	@Override
	public final void onHold() {
		WndAbilitySlot.show( 12 );
	}

	@Override
	public final GameAction getPrimaryAction() {
		return GateAction.ABILITY_SLOT;
	}

	@Override
	public final String tooltipText() {
		Hero hero = Run.instance.hero;
		SlotAbility ability = Run.instance.quickSlot.ability( 12 );
		Item item = Run.instance.quickSlot.item( 12 );
		// Hover text precedence: an unlocked ability's title, then the item's default action, then
		// the "choose" prompt.
		if (hero != null && ability != null && ability.isUnlocked( hero )) return ability.getTitle( hero );
		if (hero != null && item != null && item.defaultAction() != null) {
			return Messages.capitalize( item.actionName( hero, item.defaultAction() ) );
		}
		return Messages.get(AbilitySlot.class, "choose" );
	}

	/** Re-evaluate hidden / icon / count / darken-tint state. Called from {@link #update()}. */
	public final void refresh() {
		Hero hero = Run.instance.hero;
		SlotAbility ability = Run.instance.quickSlot.ability( 12 );

		// The bound item is shown only when no ability is bound.
		Item item = ability == null ? Run.instance.quickSlot.item( 12 ) : null;
		if (item != itemSlot.item) {
			itemSlot.setItem(item);
		}

		itemSlot.drawable = item != null;
		plusIcon.drawable = ability == null && item == null;

		// Dim the slot when it is not the hero's turn or the bound ability or item can't be used.
		boolean myTurn = hero != null && hero.isAlive() && hero.acting;
		// With no ability bound, an empty slot or a missing hero counts as usable. An item counts
		// as usable only while it is still in the hero's belongings.
		boolean usable = ability != null
				? hero != null && ability.isUnlocked(hero) && ability.isUsable(hero)
				: item == null || hero == null || hero.belongings.contains(item);
		// Both the item slot and the ability face share this alpha: full when usable on the hero's
		// turn, otherwise 0.3.
		float alpha = myTurn && usable ? 1f : 0.3f;
		itemSlot.setAlpha(alpha);

		abilityFace.bind(ability, hero, alpha);

		plusIcon.alpha = myTurn ? 0.4f : 0.2f;
		// The target marker shows only while slot 12 is the targeting slot and its last target is
		// still alive.
		targetIcon.drawable = QuickSlotButton.targetingSlot == 12
				&& QuickSlotButton.lastTarget != null
				&& QuickSlotButton.lastTarget.isAlive();
	}

	@Override
	public final void update() {
		super.update();
		refresh();
	}
}
