/*
 * RxJava consumer used by the login page. For each emitted string it ignores the value, calls
 * FastClickHelper.reset with the application context, and posts a new StatusFlag, left disabled,
 * on the default EventBus.
 */
package app.login.event;

import org.greenrobot.eventbus.EventBus;

import com.evririo.aqara.login.loginpage.LoginPageActivity;

import app.device.util2.FastClickHelper;
import app.login.model.StatusFlag;

import io.reactivex.functions.Consumer;

public class LoginSuccessConsumer implements Consumer<String> {

    public final LoginPageActivity activity;

    public LoginSuccessConsumer(LoginPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String s) throws Exception {
        FastClickHelper.reset(activity.getApplicationContext());
        EventBus.getDefault().post(new StatusFlag());
    }
}
