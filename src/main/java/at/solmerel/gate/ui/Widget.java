package at.solmerel.gate.ui;

import at.solmerel.gate.visuals.Layer;

/**
 * Base UI element with float bounds. Every bounds setter calls layout() so children can follow.
 */
public class Widget extends Layer {

	public float posX, posY, width, height;
	
	public Widget(){
		super();
		init();
	}

	public void init(){
		
	}
	
	//simple aabb collision
	public final boolean contains( float x, float y ) {
		// The right and bottom edges are excluded, so touching widgets never both claim a point.
		return x >= posX && y >= posY && x < posX + width && y < posY + height;
	}
	
	//called whenever the widget is resized or repositioned, if you have child components then do layout code here
	public void layout(){
		
	}
	
	public final void setBounds( float x, float y, float w, float h ){
		posX = x;
		posY = y;
		width = w;
		height = h;
		
		layout();
	}
	
	public final float getBottom(){
		return posY+height;
	}
	
	public final float getRight(){
		return posX+width;
	}
	
	public final void setSize( float width, float height ){
		this.width = width;
		this.height = height;
		layout();
	}
	
	public final void setPosition( float x, float y ){
		posX = x;
		posY = y;
		layout();
	}

	
}
