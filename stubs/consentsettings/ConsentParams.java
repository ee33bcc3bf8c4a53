// Stand-in for the consent SDK's request parameters.
package consentsettings;

public final class ConsentParams {
    public boolean underAgeOfConsent;

    public ConsentParams(int kind) {
    }

    public ConsentParams(ConsentParams params) {
        underAgeOfConsent = params.underAgeOfConsent;
    }
}
