package model;

import brarinix.BrariNixBean;

/**
 * Pairs a control target with a label.
 */
public class TargetEntry {
    /**
     * Both fields are public and may be replaced directly or through the setters; neither is
     * checked for null.
     */
    public BrariNixBean target;
    public String label;

    public TargetEntry(BrariNixBean target, String label) {
        this.target = target;
        this.label = label;
    }

    public String getLabel() { return label; }
    public BrariNixBean getTarget() { return target; }
    public void setLabel(String label) { this.label = label; }
    public void setTarget(BrariNixBean target) { this.target = target; }
}
