package app.shared.core.device.page.subdevice.neutral;

import device.page.neutralswitch.DoubleSwitchPresenterImpl;

/**
 * Presenter of the two-channel switches with live and neutral wires (lumi.switch.b2na*,
 * lumi.ctrl_ln2.*). They use the same channel keys ("ctrl_ch0_status"/"ctrl_ch1_status"),
 * power pushes and meter readings as the other two-channel switches, so the page is driven as
 * DoubleSwitchPresenterImpl drives it.
 */
public class LnSwitchPresenter extends DoubleSwitchPresenterImpl {
}
