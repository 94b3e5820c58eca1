/*
 * Builds an info window for a skill: a title bar with the skill's icon and name, a wrapped
 * description, and an optional action button. Each element is stacked into a 120-wide VStack.
 * After each addition the window's extra size is reset from the stack's bottom, so adding the
 * button makes the window taller.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.StyledButton;
import at.solmerel.gate.ui.TalentIcon;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.Callback;

public class WndInfoSkill extends InfoWindow {

	/**
	 * Subclasses provide the button's label; call runs only after the window has hidden itself.
	 */
	public abstract static class SkillAction implements Callback {
		public abstract String getLabel();
	}

	public WndInfoSkill( Skill skill, int level, final SkillAction action ) {
		super();
		
		IconTitle titlebar = new IconTitle();
		titlebar.setIcon( new TalentIcon( skill ));

		String name = Messages.titleCase( skill.displayName() );
		// A level of 0 or below leaves the name unchanged; level 2 appends " +2".
		if ( level > 0 ){
			name += " +" + level;
		}
		
		titlebar.label.setColor( 0xFFFF44 );
		titlebar.setLabel( name );
		titlebar.refresh();
		add( titlebar );

		float bottom;

		VStack vs = new VStack( 0, 0, 120 );

		VStack.Part titleSlice = new VStack.Part( titlebar, null, 0, 0 );
		vs.parts.add( titleSlice );
		vs.place( titleSlice );
		addCloseButton( 0, 120, titlebar );

		WrappedText info = UiScene.createText( 6, Messages.get( skill, skill.name()+".text" ) );
		add( info );

		VStack.Part infoSlice = new VStack.Part( null, info, 4, 0 );
		vs.parts.add( infoSlice );
		vs.place( infoSlice );
		// The 2-pixel margin under the text sets the window height when no action button follows.
		bottom = vs.bottom + 2;

		setExtraSize( 120, (int)bottom );


		if (action != null) {
			StyledButton actionBtn = new RedButton(action.getLabel()){
				@Override
				public final void onClick() {
					// Hiding first means the callback runs with this window already closed.
					WndInfoSkill.this.hide();
					action.call();
				}
			};
			actionBtn.setIcon( Icons.get( Icons.TALENT ) );

			VStack.Part actionSlice = new VStack.Part( actionBtn, null, 4, 18 );
			vs.parts.add( actionSlice );
			vs.place( actionSlice );
			add( actionBtn );
			bottom = vs.bottom + 1;

			setExtraSize( 120, (int)bottom );
		}
		
	}
}
