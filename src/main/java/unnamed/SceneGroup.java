package unnamed;

import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

public class SceneGroup extends Actor2 {
    /**
     * act, draw, drawDebug and appendTree loop over the array returned by begin and release it
     * with end; hit and setStage read items directly.
     */
    public final CopyOnWriteArray children = new CopyOnWriteArray(true, 4, new Dispatcher(19));
    /**
     * Starts as identity. computeTransform overwrites it with this group's combined transform, and
     * transformed descendants read that value as their parent transform.
     */
    public final Affine2 localTransform;
    public final Matrix4 computedTransform;
    /**
     * Holds the batch or shape renderer matrix that was saved before the children are drawn, so it
     * can be restored afterwards.
     */
    public final Matrix4 transform;
    public final boolean transformEnabled;
    public static final Vector2 tmpCoords = new Vector2();

    public SceneGroup() {
        Affine2 affine = new Affine2();
        affine.m00 = 1.0f;
        affine.m01 = 0.0f;
        affine.m02 = 0.0f;
        affine.m10 = 0.0f;
        affine.m11 = 1.0f;
        affine.m12 = 0.0f;
        localTransform = affine;
        computedTransform = new Matrix4();
        transform = new Matrix4();
        transformEnabled = true;
    }

    @Override
    public final void act(float f) {
        super.act(f);
        Actor2[] actors = (Actor2[]) this.children.begin();
        int n = this.children.size;
        for (int i = 0; i < n; ++i) {
            actors[i].act(f);
        }
        this.children.end();
    }

    @Override
    public final void draw(Batch batch, float f) {
        Matrix4 oldTransform = this.transform;
        boolean applyTransform = this.transformEnabled;
        if (applyTransform) {
            Matrix4 matrix4 = this.computeTransform();
            oldTransform.set(batch.transformMatrix);
            // Sprites already queued belong to the old matrix, so they are flushed before it
            // changes; setupMatrices then applies the new matrix to an active batch.
            if (batch.drawing) {
                batch.flush();
            }
            batch.transformMatrix.set(matrix4);
            if (batch.drawing) {
                batch.setupMatrices();
            }
        }
        // The group's alpha multiplies the parent alpha passed in: with 0.5 here and 0.8 passed
        // in, children draw with 0.4.
        f *= color.a;
        Actor2[] actors = (Actor2[]) this.children.begin();
        if (applyTransform) {
            int n = this.children.size;
            for (int i = 0; i < n; ++i) {
                Actor2 actor2 = actors[i];
                if (!actor2.visible) continue;
                actor2.draw(batch, f);
            }
        } else {
            // Without a transform, each child is drawn at its own position plus the group's, with
            // the group's position zeroed meanwhile; both are restored afterwards.
            float offsetX = this.posX;
            float offsetY = this.posY;
            this.posX = 0.0f;
            this.posY = 0.0f;
            int n = this.children.size;
            for (int i = 0; i < n; ++i) {
                Actor2 actor2 = actors[i];
                if (!actor2.visible) continue;
                float childX = actor2.posX;
                float childY = actor2.posY;
                actor2.posX += offsetX;
                actor2.posY += offsetY;
                actor2.draw(batch, f);
                actor2.posX = childX;
                actor2.posY = childY;
            }
            this.posX = offsetX;
            this.posY = offsetY;
        }
        this.children.end();
        if (applyTransform) {
            // Children drawn under the group matrix are flushed before the saved matrix is put
            // back.
            if (batch.drawing) {
                batch.flush();
            }
            batch.transformMatrix.set(oldTransform);
            if (batch.drawing) {
                batch.setupMatrices();
            }
        }
    }

    @Override
    public final void drawDebug(ShapeBatch shapeRenderer) {
        int shapeType;
        // The group's own bounds are drawn before the matrix changes, so they use the incoming
        // matrix.
        this.drawDebugBounds(shapeRenderer);
        Matrix4 oldTransform = this.transform;
        boolean applyTransform = this.transformEnabled;
        if (applyTransform) {
            Matrix4 matrix4 = this.computeTransform();
            oldTransform.set(shapeRenderer.transformMatrix);
            shapeRenderer.transformMatrix.set(matrix4);
            // matrixDirty marks the matrix for reapplying; ending and restarting an active shape
            // type flushes shapes already queued under the old matrix.
            shapeRenderer.matrixDirty = true;
            shapeType = shapeRenderer.shapeType;
            if (shapeType != 0) {
                shapeRenderer.end();
                shapeRenderer.begin(shapeType);
            }
        }
        Actor2[] actors = (Actor2[]) this.children.begin();
        if (applyTransform) {
            int n = this.children.size;
            for (int i = 0; i < n; ++i) {
                Actor2 actor2 = actors[i];
                // A visible child is drawn if it has debug set or is itself a group, so groups
                // without debug still reach their debug descendants.
                if (!(!actor2.visible || !actor2.debug && !(actor2 instanceof SceneGroup))) {
                    actor2.drawDebug(shapeRenderer);
                }
            }
            if ((shapeType = shapeRenderer.shapeType) != 0) {
                shapeRenderer.end();
                shapeRenderer.begin(shapeType);
            }
        } else {
            float offsetX = this.posX;
            float offsetY = this.posY;
            this.posX = 0.0f;
            this.posY = 0.0f;
            int n = this.children.size;
            for (int i = 0; i < n; ++i) {
                Actor2 actor2 = actors[i];
                if (!(!actor2.visible || !actor2.debug && !(actor2 instanceof SceneGroup))) {
                    float childX = actor2.posX;
                    float childY = actor2.posY;
                    actor2.posX += offsetX;
                    actor2.posY += offsetY;
                    actor2.drawDebug(shapeRenderer);
                    actor2.posX = childX;
                    actor2.posY = childY;
                }
            }
            this.posX = offsetX;
            this.posY = offsetY;
        }
        this.children.end();
        if (applyTransform) {
            shapeRenderer.transformMatrix.set(oldTransform);
            shapeRenderer.matrixDirty = true;
        }
    }

    @Override
    public final Actor2 hit(float x, float y) {
        // A touchability of 2 makes this group and all its children unhittable.
        if (this.touchability == 2) {
            return null;
        }
        if (!this.visible) {
            return null;
        }
        Actor2[] actors = (Actor2[]) this.children.items;
        // Children are tested from last to first, so the one drawn on top wins; each child
        // receives the point in its own coordinates, and if none is hit, the group itself is
        // tested.
        for (int i = this.children.size - 1; i >= 0; --i) {
            Actor2 actor2 = actors[i];
            Vector2 vector2 = tmpCoords;
            vector2.x = x;
            vector2.y = y;
            actor2.parentToLocalCoordinates(vector2);
            Actor2 hitActor = actor2.hit(vector2.x, vector2.y);
            if (hitActor == null) continue;
            return hitActor;
        }
        return super.hit(x, y);
    }

    @Override
    public final void setStage(Stage2 stage2) {
        // The stage is set on every descendant, recursing through nested groups.
        this.stage = stage2;
        Actor2[] actors = (Actor2[]) this.children.items;
        int n = this.children.size;
        for (int i = 0; i < n; ++i) {
            actors[i].setStage(stage2);
        }
    }

    public final Matrix4 computeTransform() {
        float x = this.posX + 0.0f;
        float y = this.posY + 0.0f;
        Affine2 local = this.localTransform;
        // The local part holds only position and scale; the off-diagonal terms are zero, so no
        // rotation or shear is applied here.
        local.m02 = x;
        local.m12 = y;
        local.m00 = scaleX;
        local.m01 = 0.0f;
        local.m10 = 0.0f;
        local.m11 = scaleY;
        SceneGroup sceneGroup = this.parent;
        // Ancestors with transformEnabled false are skipped, because computeTransform never
        // updates their localTransform.
        while (sceneGroup != null && !sceneGroup.transformEnabled) {
            sceneGroup = sceneGroup.parent;
        }
        if (sceneGroup != null) {
            // combine with the nearest transformed ancestor: parent * local
            Affine2 parentTransform = sceneGroup.localTransform;
            // The ancestor's localTransform must already hold its combined transform, which is the
            // case when draw computes it before drawing the children. Example: a parent at (10, 5)
            // with scale 2 and a child at (3, 4) with scale 1 give m00 = 2, m02 = 2 * 3 + 10 = 16
            // and m12 = 2 * 4 + 5 = 13.
            float p00 = parentTransform.m00;
            float m00 = local.m00;
            float p01 = parentTransform.m01;
            float m10 = local.m10;
            float m01 = local.m01;
            float m11 = local.m11;
            float m02 = local.m02;
            float m12 = local.m12;
            float newM02 = p01 * m12 + p00 * m02 + parentTransform.m02;
            float p10 = parentTransform.m10;
            float p11 = parentTransform.m11;
            float newM12 = p11 * m12 + p10 * m02 + parentTransform.m12;
            local.m00 = p01 * m10 + p00 * m00;
            local.m01 = p01 * m11 + p00 * m01;
            local.m02 = newM02;
            local.m10 = m10 * p11 + m00 * p10;
            local.m11 = m11 * p11 + m01 * p10;
            local.m12 = newM12;
        }
        Matrix4 matrix4 = this.computedTransform;
        float[] values = matrix4.val;
        // The 2D affine is laid out column-major in the 4x4 matrix: the linear part fills indices
        // 0, 1, 4 and 5, the translation goes to 12 and 13, and z stays identity.
        values[0] = local.m00;
        values[1] = local.m10;
        values[2] = 0.0f;
        values[3] = 0.0f;
        values[4] = local.m01;
        values[5] = local.m11;
        values[6] = 0.0f;
        values[7] = 0.0f;
        values[8] = 0.0f;
        values[9] = 0.0f;
        values[10] = 1.0f;
        values[11] = 0.0f;
        values[12] = local.m02;
        values[13] = local.m12;
        values[14] = 0.0f;
        values[15] = 1.0f;
        return matrix4;
    }

    public final void appendTree(int depth, StringBuilder stringBuilder) {
        // Each group writes its own line, then one line per child indented with depth copies of
        // the bar prefix; nested groups recurse with depth plus one.
        stringBuilder.append(super.toString());
        stringBuilder.append('\n');
        Actor2[] actors = (Actor2[]) this.children.begin();
        int n = this.children.size;
        for (int i = 0; i < n; ++i) {
            int level = 0;
            while (level < depth) {
                stringBuilder.append("|  ");
                ++level;
            }
            Actor2 actor2 = actors[i];
            if (actor2 instanceof SceneGroup) {
                ((SceneGroup) actor2).appendTree(depth + 1, stringBuilder);
                continue;
            }
            stringBuilder.append(actor2);
            stringBuilder.append('\n');
        }
        this.children.end();
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder(128);
        this.appendTree(1, stringBuilder);
        // The text always ends with a newline, so this only drops that final newline.
        stringBuilder.setLength(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }
}
