package app.ui.widget;

/**
 * The loading animation LoadingDialog keeps a field of. LoadingDialog spins its icon with its own
 * ObjectAnimator; nothing in the tree sets or calls this one.
 */
public class LoadingAnimator {
}
