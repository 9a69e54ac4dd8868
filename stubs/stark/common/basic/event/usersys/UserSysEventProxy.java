// Stand-in for the stark user-system (account and VIP payment) SDK (not served). Billing is not
// rebuilt: the user system is reported unsupported and every payment as not made. Only a test may
// call setPaid.
package stark.common.basic.event.usersys;

import android.app.Activity;

public class UserSysEventProxy {
    private static final UserSysEventProxy INSTANCE = new UserSysEventProxy();
    private static boolean sPaid;

    public static UserSysEventProxy getInstance() {
        return INSTANCE;
    }

    /** For tests only: makes the user system supported and payments succeed. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public boolean supportUserSys() {
        return sPaid;
    }

    public void payEvent(Activity activity, IUserSysEvent.IPayEventCallback callback) {
        if (callback != null) callback.onPayOk(sPaid);
    }
}
