// Stand-in for the stark user-system (account and VIP payment) SDK (not served): its callbacks.
package stark.common.basic.event.usersys;

public interface IUserSysEvent {
    interface IPayEventCallback {
        void onPayOk(boolean success);
    }
}
