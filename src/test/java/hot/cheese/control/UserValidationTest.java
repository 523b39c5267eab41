/*
 * Pins the edges of the validation rules that sign-up and settings share. Each static validator
 * returns null for valid input and a ValidationError otherwise. validate() reports only the first
 * broken rule, in field order. Server status codes map to TAKEN or GENERIC.
 */
package hot.cheese.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import hot.cheese.control.rest.HttpStatus;
import hot.cheese.domain.User;
import hot.cheese.domain.User.ValidationError;

import org.junit.Test;

/**
 * The rules that sign up and settings share, at their edges.
 */
public class UserValidationTest {

    @Test
    public void email() {
        assertNull(User.validateEmail("a@b.pl"));
        // An address without a dot after the @, one with a space, and an empty one are all
        // rejected.
        assertEquals(ValidationError.INCORRECT_EMAIL, User.validateEmail("a@b"));
        assertEquals(ValidationError.INCORRECT_EMAIL, User.validateEmail("a b@c.pl"));
        assertEquals(ValidationError.INCORRECT_EMAIL, User.validateEmail(""));
    }

    @Test
    public void nickname() {
        assertNull(User.validateNickname("bob"));
        // Three characters pass and two are too short, and a "!" makes a nickname invalid.
        assertEquals(ValidationError.NICKNAME_TOO_SHORT, User.validateNickname("bo"));
        assertEquals(ValidationError.NICKNAME_INVALID, User.validateNickname("bob!"));
    }

    @Test
    public void password() {
        assertNull(User.validatePassword("12345", "12345"));
        // Five characters pass and four are too short, and the match check applies to passwords of
        // valid length.
        assertEquals(ValidationError.PASSWORD_TOO_SHORT, User.validatePassword("1234", "1234"));
        assertEquals(ValidationError.PASSWORDS_DONT_MATCH, User.validatePassword("12345", "12346"));
    }

    @Test
    public void firstBrokenRuleWinsAndServerRefusalsMapToTakenOrGeneric() {
        // Every field is wrong here, yet the email error comes back, so email is checked first.
        // The next line fixes the email and gets the nickname error.
        assertEquals(ValidationError.INCORRECT_EMAIL, new User("a", "b", "1", "2").validate());
        assertEquals(ValidationError.NICKNAME_TOO_SHORT, new User("a@b.pl", "b", "1", "2").validate());
        assertNull(new User("a@b.pl", "bob", "12345", "12345").validate());
        assertEquals(ValidationError.TAKEN, ValidationError.fromStatus(HttpStatus.getStatusByCode(403)));
        assertEquals(ValidationError.GENERIC, ValidationError.fromStatus(HttpStatus.getStatusByCode(422)));
        // This runs after the 422 lookup and shows that a lookup leaves OTHER_ERROR's code null,
        // because that single constant is shared by every caller.
        assertNull("an unmapped code is not written into the shared constant", HttpStatus.OTHER_ERROR.getCode());
    }
}
