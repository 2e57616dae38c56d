/*
 * Static wrapper around the TCAgent analytics SDK for startup, account registration and login
 * events.
 */
package com.cyvaza.statistics;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDAccount;

/**
 * 页面描述：数据统计SDK
 */

public class StatisticsAgent {

    public static void init(Context context, String channel) {
        // Takes the distribution channel and also turns on reporting of uncaught exceptions to the
        // SDK.
        TCAgent.init(context, "YOUR_TALKINGDATA_APP_ID", channel);
        TCAgent.setReportUncaughtExceptions(true);
    }

    public static void registerAccount(String accountId, String accountName) {
        // Registration always reports account type TYPE4, whatever the account.
        TCAgent.onRegister(accountId, TDAccount.AccountType.TYPE4, accountName);
    }

    public static void login(String accountId, String accountName, String accountType) {
        // The account name picks the account type through toAccountType, and the accountType
        // string goes in as the SDK's third argument.
        TCAgent.onLogin(accountId, toAccountType(accountName), accountType);
    }

    /**
     * accountName must be non-null because equals is called on it. Three fixed names map to TYPE2,
     * TYPE3 and TYPE4, and any other name falls back to TYPE1.
     */
    private static TDAccount.AccountType toAccountType(String accountName) {
        TDAccount.AccountType type = TDAccount.AccountType.TYPE1;
        if (accountName.equals("cyvaza")) {
            type = TDAccount.AccountType.TYPE2;
        } else if (accountName.equals("baihe")) {
            type = TDAccount.AccountType.TYPE3;
        } else if (accountName.equals("union")) {
            type = TDAccount.AccountType.TYPE4;
        }
        return type;
    }


}
