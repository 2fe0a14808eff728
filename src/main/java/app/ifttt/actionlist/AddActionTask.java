/*
 * Background task that takes the action list carried in an API response, marks each action with
 * trigger type 1 and stores it through the view model's DAO, one insert per action.
 */
package app.ifttt.actionlist;

import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.ifttt.actionlistpage.IFTTTActionViewModel;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import java.util.List;

public class AddActionTask implements Runnable {

    public final ApiResponseWithJava response;
    public final IFTTTActionViewModel viewModel;

    public AddActionTask(IFTTTActionViewModel viewModel, ApiResponseWithJava response) {
        this.viewModel = viewModel;
        this.response = response;
    }

    @Override
    public void run() {
        // response.data is cast unchecked to a list of ActionEntity; the cast fails at runtime if
        // data holds another type.
        for (ActionEntity action : (List<ActionEntity>) this.response.data) {
            action.triggerType = 1;
            this.viewModel.dao.insertAction(action);
        }
    }
}
