/*
 * Checks the ServiceListener life cycle. onTaskStart and onTaskComplete are expected on the main
 * thread and onTaskProcess off it, behind a ProgressDialog that closes once the work is done. Each
 * listener made by listener() adds every callback to calls, together with whether it ran on the
 * main looper. When offline, an alert saying "No Internet" is expected and no callback runs,
 * unless checkInternet(false) turns the check off. A ServiceException thrown from onTaskComplete
 * is expected to appear as an alert with the exception's message.
 */
package network.connect.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.pridatia.fixitmm.Screens;

import network.connect.exception.ServiceException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceListenerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    private static boolean onMain() {
        // True only when the current thread's looper is the main looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private ServiceListener<String> listener() {
        ServiceListener<String> listener = new ServiceListener<>(activity);
        listener.setTaskListener(new ServiceListener.OnTaskExecute<String>() {
            @Override
            public void onTaskStart() {
                calls.add("start on main " + onMain());
            }

            @Override
            public String onTaskProcess() {
                calls.add("process on main " + onMain());
                return "agents";
            }

            @Override
            public void onTaskComplete(String result) {
                calls.add("complete " + result + " on main " + onMain());
            }
        });
        return listener;
    }

    @Test
    public void runsTheTaskOffTheMainThreadBehindALoadingDialog() throws Exception {
        listener().connect(null);

        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog must already be showing right after connect returns, before the
        // background step has finished.
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        // calls is read only once all three entries are there, because onTaskProcess adds its
        // entry from another thread.
        Screens.waitFor(() -> calls.size() == 3);
        assertEquals("[start on main true, process on main false, complete agents on main true]", calls.toString());
        // By the time completion is recorded, the dialog has been dismissed.
        assertFalse(loading.isShowing());
    }

    @Test
    public void offlineItSaysNoInternetAndRunsNothingUnlessTheCheckIsOff() throws Exception {
        // With no active network, ConnectivityManager reports the device as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        listener().connect(null);
        Screens.idle();

        assertEquals("No Internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Nothing runs offline, not even onTaskStart.
        assertTrue(calls.isEmpty());
        ServiceListener<String> unchecked = listener();
        // With the check off, the same offline activity still runs all three steps; the wait for
        // three calls is this case's only check.
        unchecked.checkInternet(false);
        unchecked.connect(null);
        Screens.waitFor(() -> calls.size() == 3);
    }

    @Test
    public void anExpiredTokenFoundOnCompletionIsShownInAnAlert() throws Exception {
        ServiceListener<String> listener = new ServiceListener<>(activity);
        // ProgressDialog extends AlertDialog, so with the loading dialog turned off the latest
        // alert can only be the error alert.
        listener.setDialog(false);
        listener.setTaskListener(new ServiceListener.OnTaskExecute<String>() {
            @Override public void onTaskStart() { }
            // Returns the invalid-token code, so that checkSuccess in onTaskComplete throws.
            @Override public String onTaskProcess() { return ServiceConfig.RETURN_TOKEN_INVALID; }
            @Override public void onTaskComplete(String code) throws ServiceException { CheckResult.checkSuccess(code); }
        });
        listener.connect(null);

        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(ServiceConfig.TOKEN_EXPIRE_EXCEPTION, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
