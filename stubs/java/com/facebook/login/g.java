// Stand-in for the Facebook SDK's login result: the new access token.
package com.facebook.login;

import com.facebook.AccessToken;

public final class g {
    private final AccessToken token;

    g(AccessToken token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "{LoginResult token: " + token + "}";
    }
}
