package unnamed;

/**
 * Receives the device's input events; true means the event was handled.
 */
public interface TileFilter {
	boolean keyDown(int keycode);

	boolean keyUp(int keycode);

	boolean keyTyped(char character);

	boolean touchDown(int screenX, int screenY, int pointer, int button);

	boolean touchUp(int screenX, int screenY, int pointer, int button);

	boolean touchDragged(int screenX, int screenY, int pointer);

	boolean touchCancelled(int screenX, int screenY, int pointer, int button);

	boolean mouseMoved(int screenX, int screenY);

	boolean scrolled(float amountX, float amountY);
}
