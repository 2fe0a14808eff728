/*
 * Holds three strings given to the constructor. Each can be read or replaced through its getter,
 * its setter or the public field, and none is checked for null.
 */
package app.bluetooth.gateway.model;

/**
 * 存储多个字符串的类
 */
public class StringTriple {

    public String first;
    public String second;
    public String third;

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public String getThird() {
        return third;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setThird(String third) {
        this.third = third;
    }
}
