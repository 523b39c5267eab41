/*
 * The settings screen as its control sees it: one validation error display, used for local and
 * server errors, and a success message per field.
 */
package hot.cheese.control.uicontrol.screen.settings;

import hot.cheese.control.uicontrol.BaseUI;
import hot.cheese.domain.User;

public interface SettingsUI extends BaseUI {
    void displayValidationError(User.ValidationError error);
    void showPasswordChangedSuccess();
    void showEmailChangedSuccess();
    void showNicknameChangedSuccess();
}
