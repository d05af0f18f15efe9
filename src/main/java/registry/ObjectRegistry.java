/*
 * Builds the module set from configuration and serves it to the rest of the app by type. init
 * matches each configured name against the ModuleInfo annotation of every class in MODULES and
 * creates the matching classes by reflection. get and getAll then filter the stored instances by
 * type and by Enableable state at each call. Because enablement is read on every lookup, a module
 * can drop in and out of results without init running again. init must run before any lookup, or
 * lookups find nothing.
 */
package registry;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import ru.garvefen.mobilebank.android.common.LanguageSettingsListUser;
import ru.garvefen.mobilebank.android.modulity.CommonBranchSelector;
import ru.garvefen.mobilebank.android.modulity.facilities.MessagesModule;
import ru.garvefen.mobilebank.android.modulity.facilities.TemplatesModule;
import ru.garvefen.mobilebank.android.modulity.facilities.TransfersModule;
import ru.garvefen.mobilebank.android.modulity.facilities.sourceSelector.BasicStorageSelector;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.list.AversTransfersList;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.list.BankMedTransfersList;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.list.BasicTransfersList;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.list.BoATransfersList;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.list.CardpayTransfersList;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.list.GazTransfersList;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.list.KassaNovaTransferList;
import ru.garvefen.mobilebank.android.modulity.facilities.transfers.list.SgbTransfersList;
import ru.garvefen.mobilebank.android.modulity.module.ExecuteNextEnrollmentEnterModule;
import ru.garvefen.mobilebank.android.modulity.module.LoginEnterModule;
import ru.garvefen.mobilebank.android.modulity.module.SavedLoginEnterModule;
import ru.garvefen.mobilebank.android.modulity.module.StaticEnrollmentEnterModule;
import ru.garvefen.mobilebank.android.modulity.module.WelcomeEnrollmentEnterModule;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleAgreementOpConfirmation;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleOtpEmailOpConfirmation;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleOtpOpConfirmation;
import ru.garvefen.mobilebanksdk.modulity.module.ModulePasswordOpConfirmation;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleScratchCodeOpConfirmation;
import ru.garvefen.module.cards.AccountStorageSelectorUser;
import ru.garvefen.module.cards.CardHistoryStorageSelectorUser;
import ru.garvefen.module.cards.CardStorageSelectorUser;
import ru.garvefen.module.cards.CardsModule;
import ru.garvefen.module.cards.LinkedAccountsHistoryStorageSelectorUser;
import ru.garvefen.module.cards.LinkedAccountsStorageSelectorUser;
import ru.garvefen.module.components.payment.PaymentAndTransfersModule;
import ru.garvefen.module.components.payment.PaymentModule;
import ru.garvefen.module.fingerprint.FingerprintModule;
import ru.garvefen.mobilebanksdk.modulity.module.Enableable;
import ru.garvefen.mobilebanksdk.modulity.module.ModuleInfo;
import ru.garvefen.mobilebanksdk.settings.ModuleSettings;

/**
 * Application-wide registry of the modules. init creates one instance of every module whose
 * ModuleInfo name is listed under "modules" in module.properties, in the listed order; get and
 * getAll hand them out by type.
 */
public final class ObjectRegistry {

    /**
     * Every class that configuration may name. Each one must carry ModuleInfo and have a public
     * no-argument constructor, because init reads the annotation without a null check and calls
     * newInstance. A class not listed here is never created, whatever module.properties lists.
     */
    private static final Class<?>[] MODULES = {
            LanguageSettingsListUser.class,
            CommonBranchSelector.class,
            MessagesModule.class,
            TemplatesModule.class,
            TransfersModule.class,
            BasicStorageSelector.class,
            AversTransfersList.class,
            BankMedTransfersList.class,
            BasicTransfersList.class,
            BoATransfersList.class,
            CardpayTransfersList.class,
            GazTransfersList.class,
            KassaNovaTransferList.class,
            SgbTransfersList.class,
            ExecuteNextEnrollmentEnterModule.class,
            LoginEnterModule.class,
            SavedLoginEnterModule.class,
            StaticEnrollmentEnterModule.class,
            WelcomeEnrollmentEnterModule.class,
            ModuleAgreementOpConfirmation.class,
            ModuleOtpEmailOpConfirmation.class,
            ModuleOtpOpConfirmation.class,
            ModulePasswordOpConfirmation.class,
            ModuleScratchCodeOpConfirmation.class,
            AccountStorageSelectorUser.class,
            CardHistoryStorageSelectorUser.class,
            CardStorageSelectorUser.class,
            CardsModule.class,
            LinkedAccountsHistoryStorageSelectorUser.class,
            LinkedAccountsStorageSelectorUser.class,
            PaymentAndTransfersModule.class,
            PaymentModule.class,
            FingerprintModule.class
    };

    /**
     * Replaced as a whole by init rather than added to; it starts empty, so lookups before init
     * return null or an empty list.
     */
    private static List<Object> instances = new ArrayList<>();

    private ObjectRegistry() {
    }

    /**
     * Replaces the registered modules. Names are trimmed; a name that no module carries is
     * skipped.
     */
    public static void init(Application application) {
        // Built in a separate list and assigned only at the end, so a failing creation leaves the
        // earlier modules in place.
        List<Object> created = new ArrayList<>();
        String[] names = ModuleSettings.getModules();
        if (names != null) {
            // The outer loop over names fixes the order: for names "b, a", the b module is
            // registered before a, whatever their order in MODULES. A name listed twice creates
            // two instances, and two classes sharing one name are both created, in MODULES order.
            for (String name : names) {
                for (Class<?> module : MODULES) {
                    // Each configured name is trimmed before the comparison, so " x" and "x"
                    // select the same module; the annotation's own name is not trimmed.
                    if (module.getAnnotation(ModuleInfo.class).moduleName().equals(name.trim())) {
                        try {
                            created.add(module.newInstance());
                        } catch (ReflectiveOperationException e) {
                            // Any reflective failure stops init at once, and no further modules
                            // are created.
                            throw new IllegalStateException("Cannot create module " + name, e);
                        }
                    }
                }
            }
        }
        instances = created;
    }

    /**
     * The first registered module of the given type, or null if there is none. A module that can
     * be switched off (Enableable) is handed out only while it is enabled.
     */
    public static <T> T get(Class<T> type) {
        for (Object instance : instances) {
            // Enablement is checked at lookup time, not at init. For example, if two modules match
            // the type and the first is disabled, the second is returned.
            if (type.isInstance(instance) && isEnabled(instance)) {
                return type.cast(instance);
            }
        }
        return null;
    }

    /**
     * All registered and enabled modules of the given type, in registration order; empty if there
     * are none.
     */
    public static <T> List<T> getAll(Class<T> type) {
        // A new list on every call, so callers may change it without touching the registry.
        List<T> result = new ArrayList<>();
        for (Object instance : instances) {
            if (type.isInstance(instance) && isEnabled(instance)) {
                result.add(type.cast(instance));
            }
        }
        return result;
    }

    private static boolean isEnabled(Object module) {
        // A module that does not implement Enableable always counts as enabled.
        return !(module instanceof Enableable) || ((Enableable) module).isEnabled();
    }
}
