/*
 * Holds a plane as a unit normal and a distance, so a point p lies on it when normal·p + distance
 * = 0.
 */
package unnamed;

import com.badlogic.gdx.math.Vector3;

import java.io.Serializable;

final public class Plane implements Serializable {
    public final Vector3 normal = new Vector3();
    public float distance = 0;

    public Plane(Vector3 normal) {
        this.normal.set(normal);
        this.normal.nor();
        distance = 0;
    }

    /**
     * The normal is (point1-point2)×(point2-point3), normalized, so the winding order picks its
     * side; (1,0,0),(0,0,0),(0,1,0) give normal (0,0,-1) and distance 0.
     */
    public final void set(Vector3 point1, Vector3 point2, Vector3 point3) {
        final Vector3 normal = this.normal;
        normal.set(point1);
        normal.set(normal.x - point2.x, normal.y - point2.y, normal.z - point2.z);
        final float dax = point2.x - point3.x;
        final float day = point2.y - point3.y;
        final float daz = point2.z - point3.z;
        float oX = normal.y * daz - normal.z * day;
        final float oY = normal.z * dax - normal.x * daz;
        final float oZ = normal.x * day - normal.y * dax;
        normal.set(oX, oY, oZ);
        normal.nor();
        distance = -(point1.x * normal.x + point1.y * normal.y + point1.z * normal.z);
    }

    @Override
    public final String toString() {
        return normal.toString() + ", " + distance;
    }
}
