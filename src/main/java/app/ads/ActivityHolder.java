/*
 * Holds a reference to one PremiumActivity in a final field.
 */
package app.ads;

public final class ActivityHolder {
    public final PremiumActivity activity;

    public ActivityHolder(PremiumActivity activity) {
        this.activity = activity;
    }
}
