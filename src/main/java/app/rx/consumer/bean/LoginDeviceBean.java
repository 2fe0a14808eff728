package app.rx.consumer.bean;

/**
 * A device (phone) signed in to the account, one row of the login-device management list
 * (LoginDeviceViewBinder).
 */
public class LoginDeviceBean {
}
