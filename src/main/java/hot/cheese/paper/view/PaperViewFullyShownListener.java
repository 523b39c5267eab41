/*
 * Callback that PaperView calls once its slide-in animation has finished.
 */
package hot.cheese.paper.view;

public interface PaperViewFullyShownListener {
	public void onFullyShown();
}
