/*
 * Interface for objects that supply a text label through getLabel.
 */
package picker.wheel;

public interface LabelProvider {
	/**
	 * 取得文字标签
	 */
	String getLabel();

}
