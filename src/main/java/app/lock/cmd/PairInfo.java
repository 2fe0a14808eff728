/*
 * Holds two public string fields, first and second, both null until assigned.
 */
package app.lock.cmd;

public class PairInfo {
    public String first;
    public String second;
}
