/*
 * Extends the curtain presenter so the panel's row count reports power mode and its column count
 * reports battery level.
 */
package app.device.curtain;

public class CurtainPowerPresenter extends CurtainPresenter implements PanelContract.ExtendedPanelView {

    @Override
    public int getRowCount() {
        return device.getPowerMode();
    }

    @Override
    public int getColumnCount() {
        return device.getBattery();
    }

}
