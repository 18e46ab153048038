package app.core;

public class FixedSizeBuffer {

    public FixedSizeBuffer(int capacity) {
    }
}
