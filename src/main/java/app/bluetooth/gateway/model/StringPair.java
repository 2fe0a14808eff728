/*
 * Holds two strings set by the constructor. Only getters are offered, though the public fields can
 * still be reassigned.
 */
package app.bluetooth.gateway.model;

/**
 * 存储两个字符串的类
 */
public class StringPair {

    public String first;
    public String second;

    public StringPair(String first, String second) {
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
