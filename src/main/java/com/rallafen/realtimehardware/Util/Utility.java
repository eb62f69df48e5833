package com.rallafen.realtimehardware.Util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

public class Utility {

    /**
     * The first account on the device whose name is an e-mail address, or "" when there is none.
     */
    public static String EmailFinder(Context context) {
        for (Account account : AccountManager.get(context).getAccounts()) {
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                return account.name;
            }
        }
        return "";
    }
}
