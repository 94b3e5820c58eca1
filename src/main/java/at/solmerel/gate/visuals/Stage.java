/*
 * Holds one layer of nodes and renders it by resetting the shared QuadBatch, drawing the layer,
 * and flushing what was collected. Subclasses can override the lifecycle hooks.
 */
package at.solmerel.gate.visuals;

import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.visuals.backend.QuadBatch;

public abstract class Stage {
    public final Layer layer = new Layer();
    // the same layer under the names the callers use
    public final Layer root = layer;
    public final Layer scene = layer;

    public final void add(Node d) {
        this.layer.add(d);
    }

    public final void remove(Node d) {
        this.layer.removeChild(d);
    }

    public final void addOnTop(Node d) {
        this.layer.raise(d);
    }

    public void onEnter() {}

    public void onUpdate() {
        this.layer.detach();
    }

    public int getPriority() {
        return 0;
    }

    public void render() {
        // run any pending batch task before drawing
        if (QuadBatch.pendingTask != null) {
            Runnable taskz = QuadBatch.pendingTask;
            QuadBatch.pendingTask = null;
            taskz.run();
        }
        // Starts the frame with an empty vertex buffer and no texture recorded as bound.
        QuadBatch.vertexFloatCount = 0;
        GLTexture.bound = null;

        this.layer.draw();
        // Submits the vertices left after the last draw.
        QuadBatch.flush();
    }

    public void onPause() {}

    public void onDispose() {
        this.layer.update();
    }
}
