// Stand-in for the consent SDK's form error (type only; the stand-in never makes one).
package consent;

public final class ConsentError {
}
