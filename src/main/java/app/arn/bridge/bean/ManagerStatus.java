/*
 * Lists the three states that ReactManagerState stores alongside its React instance manager.
 */
package app.arn.bridge.bean;

public enum ManagerStatus {
    RUNNING,
    READY,
    DESTORY
}
