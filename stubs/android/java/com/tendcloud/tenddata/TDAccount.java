// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata): account types.
package com.tendcloud.tenddata;

public class TDAccount {

    public enum AccountType {
        TYPE1, TYPE2, TYPE3, TYPE4
    }
}
