/*
 * Marker type that tells audio frames apart from other frames.
 */
package frame.model;

public interface AudioFrame extends Frame {
}
