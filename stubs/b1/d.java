// Stand-in for the ads SDK's AdListener (type only; no banner is loaded).
package b1;

public abstract class d {
}
