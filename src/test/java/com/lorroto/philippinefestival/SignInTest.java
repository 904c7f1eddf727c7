package com.lorroto.philippinefestival;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

public class SignInTest extends AppTestBase {

    @Test
    public void newUserReachesLogin() {
        LoginActivity login = launch(LoginActivity.class);
        assertNotNull(login.findViewById(R.id.btn_submit));
    }
}
