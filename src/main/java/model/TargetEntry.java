/*
 * Pairs an ExpectedBlockState with a label string; both fields are public and also have getters
 * and setters, so either can be replaced after construction.
 */
package model;

import brarinix.ExpectedBlockState;

/**
 * Pairs a control target with a label.
 */
public class TargetEntry {
    public ExpectedBlockState target;
    public String label;

    public TargetEntry(ExpectedBlockState target, String label) {
        this.target = target;
        this.label = label;
    }

    public String getLabel() { return label; }
    public ExpectedBlockState getTarget() { return target; }
    public void setLabel(String label) { this.label = label; }
    public void setTarget(ExpectedBlockState target) { this.target = target; }
}
