/*
 * Covers sign-up, login, password reset and the links between member pages. Forms are filled
 * through Shop helpers and submitted by tapping their button, and the answering toast is compared.
 * Each test signs up names and emails that no other test uses, so users left from another test
 * cannot set off the already-exist messages.
 */
package com.cyretec.alegra.app.members;

import static com.cyretec.alegra.app.Shop.toast;
import static com.cyretec.alegra.app.Shop.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyretec.alegra.app.HomePageActivity;
import com.cyretec.alegra.app.R;
import com.cyretec.alegra.app.Shop;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MembersTest {

	@Before
	public void backend() throws Exception {
		Shop.backend();
	}

	/**
	 * Class name of the activity the page started last; throws if it started none.
	 */
	private static String next(Activity page) {
		return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Every form gets the same password and an eight-digit phone number, so only name, email and
	 * the terms box vary.
	 */
	private static SignUp signUpForm(String name, String mail, boolean terms) {
		SignUp page = Robolectric.setupActivity(SignUp.class);
		type(page, R.id.edittext_signup_name, name);
		type(page, R.id.edittext_signup_emailid, mail);
		type(page, R.id.edittext_signup_password, "secret");
		type(page, R.id.edittext_signup_phone, "91234567");
		((CheckBox) page.findViewById(R.id.checkbox_signup)).setChecked(terms);
		return page;
	}

	private static String signUp(SignUp page) throws InterruptedException {
		return toast(page.findViewById(R.id.relativelayout_signup_button));
	}

	private static String logIn(MembersLoginActivity page, String mail, String password) throws InterruptedException {
		type(page, R.id.edittext_memberslogin_emailid, mail);
		type(page, R.id.edittext_memberslogin_password, password);
		return toast(page.findViewById(R.id.relativelayout_memberslogin_login));
	}

	@Test
	public void signUpThenLogIn() throws Exception {
		SignUp form = signUpForm("amelia", "amelia@mail.com", true);
		assertEquals("User Created", signUp(form));
		assertEquals(MembersLoginActivity.class.getName(), next(form));
		// A taken name with a new email gives the username message, and a new name with a taken
		// email gives the email message.
		assertEquals("Username already exist!", signUp(signUpForm("amelia", "other@mail.com", true)));
		assertEquals("Email already exist!", signUp(signUpForm("other", "amelia@mail.com", true)));

		MembersLoginActivity login = Robolectric.setupActivity(MembersLoginActivity.class);
		assertEquals("Wrong username or password!", logIn(login, "amelia@mail.com", "wrong"));
		assertEquals("Login Success!", logIn(login, "amelia@mail.com", "secret"));
		assertEquals(HomePageActivity.class.getName(), next(login));
		// A successful login stores a numeric uid above 1.
		assertTrue(Integer.parseInt(Shop.uid()) > 1);
		// Because a uid is already stored, a second login is refused.
		assertEquals("you are already logged in!", logIn(login, "amelia@mail.com", "secret"));
	}

	@Test
	public void formsRefuseIncompleteInput() throws Exception {
		// An unticked terms box is refused even when every field is filled.
		assertEquals("Please accept terms and conditions!", signUp(signUpForm("bella", "bella@mail.com", false)));
		assertEquals("Please Enter Details!", logIn(Robolectric.setupActivity(MembersLoginActivity.class), "", ""));
		ForgotPassword forgot = Robolectric.setupActivity(ForgotPassword.class);
		type(forgot, R.id.edittext_forgotpassword_emailid, "bella@");
		// An address with nothing after "@" is rejected before any request.
		assertEquals("Please enter \n valid email", toast(forgot.findViewById(R.id.relativelayout_forgotpassword)));
	}

	@Test
	public void passwordResetForRegisteredAndUnknownEmails() throws Exception {
		assertEquals("User Created", signUp(signUpForm("chloe", "chloe@mail.com", true)));
		ForgotPassword forgot = Robolectric.setupActivity(ForgotPassword.class);
		type(forgot, R.id.edittext_forgotpassword_emailid, "nobody@mail.com");
		// An address no user has registered is refused, and the page stays open.
		assertEquals("Invalid Email!", toast(forgot.findViewById(R.id.relativelayout_forgotpassword)));
		type(forgot, R.id.edittext_forgotpassword_emailid, "chloe@mail.com");
		assertEquals("Password Sent to your Email!", toast(forgot.findViewById(R.id.relativelayout_forgotpassword)));
		assertEquals(MembersLoginActivity.class.getName(), next(forgot));
		// Addresses with upper case, a hyphen and a digit in the domain pass the email check.
		assertEquals("User Created", signUp(signUpForm("dana", "dana@Shoe-Club2.com", true)));
		type(forgot, R.id.edittext_forgotpassword_emailid, "dana@Shoe-Club2.com");
		assertEquals("Password Sent to your Email!", toast(forgot.findViewById(R.id.relativelayout_forgotpassword)));
	}

	@Test
	public void aNetworkFailureIsToldAndLogsNobodyIn() throws Exception {
		Set<String> unreachable = Shop.backend().unreachable;
		// Both https member endpoints are blocked, so register and login fail in transit.
		unreachable.add("https://members.example/api/user/register");
		unreachable.add("https://members.example/api/user/login");
		try {
			String problem = "There seems to be some problem with the server please try again!";
			assertEquals(problem, signUp(signUpForm("erin", "erin@mail.com", true)));
			MembersLoginActivity login = Robolectric.setupActivity(MembersLoginActivity.class);
			assertEquals(problem, logIn(login, "erin@mail.com", "secret"));
			// After a failed login, no page is started and no uid is written.
			assertNull(shadowOf(login).getNextStartedActivity());
			assertNull(Shop.uid());
		} finally {
			unreachable.clear();
		}
	}

	@Test
	public void linksOpenTheirPages() {
		MembersLoginActivity login = Robolectric.setupActivity(MembersLoginActivity.class);
		login.findViewById(R.id.textview_memberslogin_forgetpassword).performClick();
		assertEquals(ForgotPassword.class.getName(), next(login));
		login.findViewById(R.id.textview_memberslogin_signup).performClick();
		assertEquals(SignUp.class.getName(), next(login));
		SignUp form = Robolectric.setupActivity(SignUp.class);
		// The terms text on the sign-up form opens the terms page, whose text includes the
		// stamping rule.
		form.findViewById(R.id.text_signup_terms).performClick();
		assertEquals(TermsPageActivity.class.getName(), next(form));
		TermsPageActivity terms = Robolectric.setupActivity(TermsPageActivity.class);
		assertTrue(((TextView) terms.findViewById(R.id.textView_memberterms)).getText().toString()
				.contains("Card must be stamped at the time of each purchase."));
	}
}
