/*
 * Lists the banks the SDK can be built for, each with the lowercase code that toString returns.
 * The active bank comes from the application config through detectCurrent, which isOneOf and
 * isNotOneOf compare against; initCurrent separately caches a flavor looked up by code.
 */
package ru.garvefen.mobilebanksdk;

public enum  BankFlavor {

    BPC("bpc"),
    GPB("gpb"),
    SGB("sgb"),
    AVERS("avers"),
    FINANCE("finance"),
    SENAGAT("senagat"),
    TURKMEN("turkmen"),
    TURKMENBASHY("turkmenbashy"),
    TURKMEN_TURK("turkmenturk"),
    DAYHAN("dayhan"),
    RYSGAL("rysgal"),

    FIBS("fibs"),
    NAGRA("nagra"),
    BANK_MED("bankmed"),
    HALK("halk"),
    BOA("boa"),
    CARD_PAY("cardpay"),
    KASSA("kassa");

    private final String code;
    private static BankFlavor current;

    BankFlavor(String code) {
        this.code = code;
    }

    /**
     * Reads the flavor from the application config on every call, not the value cached by
     * initCurrent, so the application instance must already be set.
     */
    public static BankFlavor detectCurrent(){
        return BaseBankApplication.getInstance().getConfig().getBankFlavor();
    }

    /**
     * Matches the code, not the enum name: "turkmenturk" finds TURKMEN_TURK, while "TURKMEN_TURK"
     * or null throws.
     */
    private static BankFlavor findByName(String name) {
        if(name != null) {
            for(BankFlavor bank : BankFlavor.values()) {
                if(name.equals(bank.toString())) {
                    return bank;
                }
            }
        }
        throw new IllegalArgumentException("Didn't find bank by the name. " +
                "Compare your " + BankFlavor.class.getSimpleName() + " values " +
                "and product flavors name in gradle script.");
    }


    /**
     * Only the first call looks a flavor up; later calls return that flavor and ignore their
     * argument.
     */
    public static BankFlavor initCurrent(String flavorToken) {
        if(current == null) {
            current = findByName(flavorToken);
        }
        return current;
    }

    public static boolean isNotOneOf(BankFlavor... banks){
        return !isOneOf(banks);
    }

    public static boolean isOneOf(BankFlavor... banks) {
        // A null array matches nothing, so isNotOneOf(null) is true.
        if(banks == null){
            return false;
        }
        BankFlavor currentBank = detectCurrent();
        for(BankFlavor bank : banks) {
            if(currentBank == bank) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return code;
    }
}
