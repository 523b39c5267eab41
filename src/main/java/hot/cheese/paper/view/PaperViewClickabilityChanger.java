/*
 * Forwards PaperView's animation start and end to BaseUI, which shows the glass view while a slide
 * runs and hides it afterwards.
 */
package hot.cheese.paper.view;

import hot.cheese.control.uicontrol.BaseUI;

public class PaperViewClickabilityChanger {

	private BaseUI baseUI;

	public PaperViewClickabilityChanger(BaseUI baseUI) {
		this.baseUI = baseUI;
	}

	public void onAnimationStarted() {
		baseUI.showGlassView();
	}

	public void onAnimationEnded() {
		baseUI.hideGlassView();
	}
}
