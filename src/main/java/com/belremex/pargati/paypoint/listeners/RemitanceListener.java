package com.belremex.pargati.paypoint.listeners;

import com.belremex.pargati.paypoint.api.responses.bankresponse.BranchData;
import com.belremex.pargati.paypoint.model.FieldValues;

/**
 * Hears a pick in the remittance forms' bottom-sheet lists: a fixed field value, a state, a
 * district, a bank or a branch.
 */
public interface RemitanceListener {
    void onClickFields(FieldValues fieldValues);

    void onClickState(String state);

    void onClickDistrict(String district);

    void onClickBank(String bank);

    void onClickBranch(BranchData branch);
}
