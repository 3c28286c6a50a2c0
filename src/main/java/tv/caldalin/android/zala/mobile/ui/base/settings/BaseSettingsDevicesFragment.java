/*
 * Loads the user's devices and adds one row per valid device to the gvRoot container. The row
 * whose id matches the current UID also gets a button that runs a task to remove this device from
 * the group. The loader is restarted each time the activity is created, and its result reaches the
 * screen through initViews.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.async.DeviceLoader;
import tv.caldalin.android.base.ui.base.fragments.BaseLoaderFragment;
import tv.caldalin.android.sdk.sdp.objects.Device;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.tasks.RemoveDeviceFromGroupAsyncTask;

public abstract class BaseSettingsDevicesFragment extends BaseLoaderFragment<List<Device>> {
    @BindView(R.id.gvRoot)
    ViewGroup gvRoot;


    private Unbinder unbinder;


    public BaseSettingsDevicesFragment(IFrame iFrame) {
        super(iFrame);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mResIdTitle = R.string.settings_act_devices;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(mResIdLayout, container, false);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // restartLoader discards any earlier result, so the device list is fetched again on every
        // activity creation.
        mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the ButterKnife-bound gvRoot so it is not held after the view is destroyed.
        unbinder.unbind();
    }

    /* ----------------------------------
     * Loader Callbacks
     * ----------------------------------
     */

    @Override
    public Loader<List<Device>> onCreateLoader(int id, Bundle args) {
        return new DeviceLoader(mContext);
    }

    @Override
    protected void initViews(int id, List<Device> data) {
        // The loader can deliver after the fragment is detached; in that case nothing is inflated
        // and the base initViews is skipped.
        if (!isAdded()) return;

        // если получили список устройств - заполняем контейнер
        if (data != null && !data.isEmpty()) {

            // A null or empty list leaves the container unchanged.
            inflateDevicesList(gvRoot, data);
        }

        super.initViews(id, data);
    }

    // заливает по списку устройств контейнер view пачкой добавленных child
    protected void inflateDevicesList(final ViewGroup gvRoot, List<Device> list) {
        // The current UID is compared with each device below; deviceId is used only in the label
        // text.
        final String uid = MetaDataManager.getInst().getUID();
        final String deviceId = MetaDataManager.getDeviceId(mContext);

        LayoutInflater inflater = LayoutInflater.from(mContext);

        for (final Device device : list) {
            // A device with no terminal name or no uid gets no row.
            if (device == null || TextUtils.isEmpty(device.getTerminalName()) || TextUtils.isEmpty(device.getUid()))
                continue;

            View view = inflater.inflate(R.layout.list_item_devices, gvRoot, false);

            ((TextView) view.findViewById(R.id.tvDeviceName)).setText(device.getTerminalName());
            ((TextView) view.findViewById(R.id.tvDeviceUid)).setText(String.valueOf(device.getUid()));

            // Matching ignores case, so "ABC" and "abc" count as the current device.
            if (uid.equalsIgnoreCase(device.getUid())) {
                // When the UID differs from the device id, both appear in the label, e.g. uid "u1"
                // and device id "d9" give "u1 real:(d9)".
                if (!uid.equalsIgnoreCase(deviceId)) {
                    ((TextView) view.findViewById(R.id.tvDeviceUid)).setText(
                            String.valueOf(uid + " real:(" + deviceId + ")"));
                }

                final View btn = view.findViewById(R.id.btnSettingsGetOutFromGroup);
                btn.setVisibility(View.VISIBLE);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is disabled for 1500 ms to block repeated taps while the
                        // removal task starts.
                        btn.setEnabled(false);
                        // The Handler is created in onClick, so it posts to the main thread's
                        // looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The button is enabled again only if the fragment is still added
                                // when the delay ends.
                                if (isAdded()) {
                                    btn.setEnabled(true);
                                }
                            }
                        }, 1500);
                        new RemoveDeviceFromGroupAsyncTask(mContext).execute(device);
                    }
                });
            }

            gvRoot.addView(view);
        }
    }
}
