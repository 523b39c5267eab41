/*
 * The sign-up screen as its control sees it: validation errors and leaving with the created user.
 */
package hot.cheese.control.uicontrol.screen.signUp;

import hot.cheese.control.uicontrol.BaseUI;
import hot.cheese.domain.User;

public interface SignUpUI extends BaseUI {
    void displayValidationError(User.ValidationError validationError);
    void showSuccessMessageAndFinishActivity(User user);
}
