/*
 * Base for bottom-anchored picker dialogs. The constructor stores the context and title, builds
 * one PickerDialog from the layout named by the subclass's getLayoutId, registers itself as the
 * confirm listener and keeps the inflated centre view. Subclasses then find their wheels in that
 * dialog and react in onConfirm. The other methods forward to the dialog and do nothing, or report
 * not showing, while no dialog exists, as after the no-argument constructor.
 */
package picker.dialog;

import android.content.Context;
import android.view.View;

public abstract class BasePicker implements PickerDialog.ConfirmListener{
    public PickerDialog dialog;
    public Context context;
    public String title;
    /** The dialog's centre view, inflated from getLayoutId; subclasses look their wheels up in it. */
    public View view;

    /**
     * Builds the dialog only on the first call. Later calls reuse it, so their cancelable and
     * title arguments have no effect, but the confirm listener and view are set again.
     */
    public PickerDialog createDialog(String title, boolean cancelable) {
        PickerDialog.Builder builder = new PickerDialog.Builder(this.context);
        if(this.dialog == null){
            this.dialog = builder.setCancelable(cancelable)
                    .setTitle(title)
                    .setLayoutRes(getLayoutId())
                    .build();
        }
        dialog.setConfirmListener(this);
        this.view = dialog.centerView;
        return this.dialog;
    }

    /**
     * Called from the superclass constructor before subclass field initializers run, so
     * implementations must not depend on instance fields.
     */
    public abstract int getLayoutId();

    public void setTitleText(String title){
        if(dialog != null){
            dialog.setTitleText(title);
        }
    }

    public void setRightText(String text){
        if(dialog != null){
            dialog.setRightText(text);
        }
    }

    public void setRightEnabled(boolean enabled){
        if(dialog != null){
            dialog.setRightEnabled(enabled);
        }
    }

    public void dismiss2(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    public boolean isShowing(){
        if(dialog != null){
            return dialog.isShowing();
        }
        return false;
    }

    public void show(){
        if(dialog != null && !dialog.isShowing()){
            dialog.show();
        }
    }

    public BasePicker(Context context, String title, boolean cancelable){
        this.context = context;
        this.title = title;
        createDialog(title, cancelable);
    }

    public BasePicker(Context context, String title){
        this(context, title, true);
    }

    public BasePicker(Context context) {
        this(context, "");
    }

    /**
     * Leaves context, dialog and view null; createDialog reads context, so context must be set
     * before calling it.
     */
    public BasePicker() {

    }

}
