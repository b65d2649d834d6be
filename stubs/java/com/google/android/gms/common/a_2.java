// Stand-in for Google Play services' account picker: Android's own account chooser.
package com.google.android.gms.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Builds Android's own account chooser intent, unlike Play services, whose picker opens its own
 * screen.
 */
public final class a_2 {
    public static Intent a(Account selected, ArrayList<Account> allowed, String[] types, boolean alwaysPrompt,
            String description, String tokenType, String[] features, Bundle options) {
        return AccountManager.newChooseAccountIntent(selected, allowed, types, alwaysPrompt, description, tokenType,
                features, options);
    }
}
