package com.payumoney.sdkui.callbacks;

import com.payumoney.core.entity.NetBank;

/**
 * to listen to user selection of Bank from Bank Lists
 * */
public interface BankSelectListener {
    /**
     *  @param originList list from which Bank is selected, e.g. net_banking_list_dialog
     */
    void onBankSelected(NetBank selectedBank, String originList);

}
