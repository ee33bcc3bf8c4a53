// Stand-in for Play Billing's preset error results (service disconnected, developer error).
package M0;

public final class y_2 {
    public static final f_2 k = new f_2(-1);
    public static final f_2 f = new f_2(5);
}
