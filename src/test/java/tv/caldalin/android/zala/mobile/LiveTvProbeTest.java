package tv.caldalin.android.zala.mobile;

import android.app.Activity;
import android.widget.ListView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.caldalin.android.base.ui.base.ABaseActivity;
import tv.caldalin.android.zala.mobile.managers.NotificationManager;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.channels.CategoriesFragment;
import tv.caldalin.android.zala.mobile.ui.phone.fragments.channels.ChannelsAndCurrentProgrammsFragment;
import tv.caldalin.stubs.backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class LiveTvProbeTest {
    private BackendStub backend;
    private Activity main;

    @After
    public void stop() {
        if (main != null) NotificationManager.getInstance((ABaseActivity) main).unsubscribe();
        if (backend != null) backend.stop();
    }

    static <T> T frag(Activity a, Class<T> c) {
        T r = null;
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) if (c.isInstance(f)) r = c.cast(f);
        return r;
    }

    static void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        TestApp.waitUntil("pause", ms + 1000, () -> System.currentTimeMillis() > end);
    }

    @Test
    public void probe() throws Exception {
        backend = TestApp.startBackend("STUB-PHONE-1");
        main = TestApp.openMainScreen(backend, "STUB-PHONE-1");
        CategoriesFragment cats = frag(main, CategoriesFragment.class);
        ListView list = cats.getListView();
        list.performItemClick(null, 0, 0);
        pause(3000);
        ChannelsAndCurrentProgrammsFragment ch = frag(main, ChannelsAndCurrentProgrammsFragment.class);
        RecyclerView rv = ch.getView().findViewById(R.id.gvCurProgramms);
        System.out.println("channels rows " + rv.getChildCount());
        rv.getChildAt(0).performClick();
        pause(8000);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) System.out.println("FRAG " + f + " " + f.isVisible());
        System.out.println(TestApp.shownTexts(main));
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) if (f.getView()!=null && f instanceof androidx.fragment.app.DialogFragment) System.out.println("DLG " + TestApp.shownTexts(f.getView()));
        for (int i = 0; i < 6; i++) System.out.println("CH " + ((tv.caldalin.android.base.db.domen.ChannelDomain) ((tv.caldalin.android.base.ui.base.fragments.adapters.BaseRecyclerArrayAdapter) rv.getAdapter()).getItem(i)).channel.getName());
    }
}
