package at.solmerel.gate.ui;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.utils.GameMath;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Panel9;
import at.solmerel.gate.visuals.View;

/**
 * A hover hint placed in free space near its anchor. It fades in after a delay and removes itself
 * once the anchor moves or stops being shown.
 */
public class Tooltip extends Widget {

	public final Pressable anchor;
	public final Panel9 background;
	public final WrappedText text;
	public float hoverTime;
	public final int anchorX;
	public final int anchorY;

	/** Time at which a tooltip was last fully shown. */
	public static long lastShownTime = -Long.MIN_VALUE/2;
	
	public static Tooltip activeTooltip;
	
	public Tooltip(Pressable anchor, String text){
		super();
		
		this.anchor = anchor;
		
		view = UiScene.uiView;
		
		background = Chrome.getPanel(Chrome.Kind.TOAST);
		add(background);

		this.text = UiScene.createText(6, text);
		this.text.setMaxWidth(80);
		add(this.text);
		
		// The extra 2 is a 1-unit gap on each side, matching the +1 offsets in layout().
		setSize(background.marginHor() + this.text.width + 2, background.marginVer() + this.text.height + 2);
		
		//place in free space near anchor
		float left, top;
		View screen = UiScene.uiView;
		View parent = anchor.getView();
		
		// The anchor may sit in a different view, so its corners go through screen coordinates
		// into the UI view's world space.
		Point ptl = parent.worldToScreen(anchor.posX, anchor.posY);
		Point pbt = parent.worldToScreen(anchor.getRight(), anchor.getBottom());
		PointF pTL = screen.screenToWorld(ptl.x, ptl.y);
		PointF pBR = screen.screenToWorld(pbt.x, pbt.y);
		
		//centered on the anchor, kept on screen
		left = (pTL.x+pBR.x)/2 - width/2;
		left = GameMath.clamp(0, left, screen.viewWidth-width);
		
		//above the anchor, or below it if there is no room above
		top = pTL.y - height - 1;
		if (top < 0){
			top = pBR.y + 1;
		}
		
		left = UiScene.align(left);
		top = UiScene.align(top);
		
		posX = left;
		posY = top;
		layout();
		
		// The anchor's screen position is recorded here; update() dismisses the tooltip as soon as
		// it differs.
		Point cur = anchor.getView().worldToScreen(anchor.posX, anchor.posY);
		anchorX = cur.x;
		anchorY = cur.y;
		
		//skip the hover delay if a tooltip was fully shown within the last quarter second
		if (System.currentTimeMillis() - lastShownTime < 250){
			// A hover time of 0.6 makes updateAlpha return full opacity right away.
			hoverTime = 0.6f;
		}
		
		updateAlpha();
	}
	
	@Override
	public final void layout() {
		background.posX = posX;
		background.posY = posY;
		background.setSize(width, height);
		
		text.setPosition(posX + background.marginLeft+1, posY + background.marginTop+1);
	}
	
	public final void updateAlpha(){
		// Fades in between 0.5 and 0.6 seconds of hover. For example, a hoverTime of 0.55 gives an
		// alpha of 0.5.
		float alpha = GameMath.clamp(0, (hoverTime-0.5f)/0.1f, 1);
		background.alpha = alpha;
		text.setAlpha(alpha);
		drawable = alpha > 0;
	}
	
	@Override
	public final void update() {
		super.update();
		
		Point cur = anchor.getView().worldToScreen(anchor.posX, anchor.posY);
		
		if (anchor.visible && anchor.active && anchor.drawable && anchor.isVisibleInTree()
				&& cur.x == anchorX && cur.y == anchorY) {
			
			hoverTime += Game.frameDelta;
			updateAlpha();
			
			//remember when the tooltip was fully shown
			if (hoverTime >= 0.6f){
				lastShownTime = System.currentTimeMillis();
			}
			
		} else {
			
			// activeTooltip is cleared only if it still points at this tooltip, so a newer tooltip
			// stays registered.
			if (activeTooltip == this) activeTooltip = null;
			destroy();
			detach();
			
		}
		
	}

	/** Dismisses the active tooltip if it belongs to {@code anchor}; a null anchor dismisses it unconditionally. */
	public static void dismissFor(Pressable anchor) {
		Tooltip t = activeTooltip;
		if (t != null && (anchor == null || t.anchor == anchor)) {
			activeTooltip = null;
			t.destroy();
			t.detach();
		}
	}

}
