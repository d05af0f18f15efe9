/*
 * Shared base for the transfer modules: it stores the user's transfer limits for subclasses and
 * packs the layout, icon, title and description ids into one ModuleLayoutIds returned by
 * getSettings.
 */
package ru.garvefen.mobilebank.android.modulity.facilities.transfers;

import ru.garvefen.mobilebanksdk.dto.item.TransferLimits;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleLayoutIds;
import ru.garvefen.mobilebanksdk.modulity.module.PaymentModule2;

public abstract class TransferModule implements PaymentModule2 {
    private final ModuleLayoutIds pageConfig;

    /**
     * Limit flags read by subclasses in their constructors and enable checks.
     */
    protected final TransferLimits account;

    public TransferModule(TransferLimits account, int rootId, int idIcon, int stringTitleId, int stringDescriptionId) {
        this.account = account;
        // Built once, so getSettings returns the same instance on each call.
        this.pageConfig = new ModuleLayoutIds(rootId, idIcon, stringTitleId, stringDescriptionId);
    }

    @Override
    public ModuleLayoutIds getSettings() {
        return pageConfig;
    }
}
