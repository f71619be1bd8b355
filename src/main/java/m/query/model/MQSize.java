/*
 * An immutable width and height pair: the constructor sets both fields and there are no setters.
 */
package m.query.model;

public class MQSize {
    private int width;
    private int height;

    public MQSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
