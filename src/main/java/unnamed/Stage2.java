package unnamed;

import com.badlogic.gdx.graphics.Color;

/** The scene graph's stage: its root group and its debug drawing settings. */
public class Stage2 {
	public SceneGroup root;
	public boolean debugEnabled;
	public final Color debugColor = new Color(0, 1, 0, 0.85f);
}
