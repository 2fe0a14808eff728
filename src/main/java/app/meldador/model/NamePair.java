/*
 * Holds two strings as a pair with public fields and getters. Neither value is checked for null.
 */
package app.meldador.model;

public class NamePair {

    public String first;
    public String second;

    public NamePair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

}
