/*
 * Holds two strings set by the constructor; the public non-final fields can also be read or
 * replaced directly.
 */
package app.chart.model2;

/**
 * 两个数据组成的数据对
 *
 */
public  class StringPair{
    public String first;
    public String second;

    public StringPair(String  first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
