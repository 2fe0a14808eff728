package app.device.util2;

/**
 * @Description 占位
 */
public class EmptyHolder {
}
