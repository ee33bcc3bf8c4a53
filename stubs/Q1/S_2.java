// Stand-in for the consent SDK's consent-information interface: whether ads may be requested.
package Q1;

public interface S_2 {
    boolean canRequestAds();
}
