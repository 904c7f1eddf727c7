package com.lorroto.philippinefestival;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

public class SignInTest extends AppTestBase {

    @Test
    public void newUserReachesLogin() {
        LoginActivity login = launch(LoginActivity.class);
        assertNotNull(login.findViewById(R.id.btn_submit));
    }

    @Test
    public void logInByEmailAndVerify() {
        LoginActivity login = launch(LoginActivity.class);
        String email = "new.visitor@festival.test";
        ((android.widget.EditText) login.findViewById(R.id.txt_email)).setText(email);
        login.findViewById(R.id.btn_submit).performClick();
        VerificationActivity verification = next(VerificationActivity.class);
        String pin = server.lastPin(email);
        android.view.ViewGroup box = verification.findViewById(R.id.txt_pin);
        for (int i = 0; i < 4; i++) {
            ((android.widget.EditText) box.getChildAt(i)).setText(pin.substring(i, i + 1));
        }
        verification.findViewById(R.id.btn_verify).performClick();
        next(CompleteProfileActivity.class);
    }
}
