/*
 * Immutable group of three Elements, each fixed once in the constructor.
 */
package app.core;

public final class Triple {
    public final Element first;
    public final Element third;
    public final Element second;

    public Triple(Element first, Element second, Element third) {
        this.first = first;
        this.third = third;
        this.second = second;
    }
}
