package app.lock.cmd;

/**
 * 空占位
 */
public class EmptyHolder {
}
