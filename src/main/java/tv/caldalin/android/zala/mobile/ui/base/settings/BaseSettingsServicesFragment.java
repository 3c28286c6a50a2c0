/*
 * Builds a settings screen that lists services with their channel logos and purchase status, from
 * a map of services to channels loaded in the background. onActivityCreated builds the two icon
 * fetchers and then starts the loader. The loader's result reaches initViews, which either shows a
 * message block or calls generateList to inflate one card per qualifying service. Each card gets a
 * banner, a pay status, a collapsed row and an expanded grid of channel logos, and its own buttons
 * switch between the two. Pressing pay posts a BuyContentEvent on the shared bus, built from the
 * service stored in the button's tag.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

import tv.caldalin.android.base.content.utils.ContentWorkerChannelsUtils;
import tv.caldalin.android.base.db.domen.ChannelDomain;
import tv.caldalin.android.base.db.domen.ServiceDomain;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.event.BusProvider;
import tv.caldalin.android.base.event.BuyContentEvent;
import tv.caldalin.android.base.loaders.async.ChannelsByServicesLoader;
import tv.caldalin.android.base.ui.base.fragments.BaseLoaderFragment;
import tv.caldalin.android.base.utils.DpPxUtils;
import tv.caldalin.android.base.utils.IconFetcher;
import tv.caldalin.android.base.views.ImageProgressLayout;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.views.ExpandableTextView;

/**
 * Loader result type maps each service to its channels; subclasses supply the frame and the layout
 * id in mResIdLayout.
 */
public abstract class BaseSettingsServicesFragment extends BaseLoaderFragment<Map<ServiceDomain, List<ChannelDomain>>> {
    /**
     * Container that generateList clears and fills with one card per service; ButterKnife sets it
     * in onCreateView and nulls it in onDestroyView.
     */
    @BindView(R.id.gvRoot)
    LinearLayout rootElement;
    private Unbinder unbinder;
    private boolean isDemoMode = false;

    /**
     * Set only in initScreenParams; used for every channel logo in getChannelRowView.
     */
    private IconFetcher mChannelIconFetcher;
    /**
     * Set only in initScreenParams; used to build each service banner URL in getServiceView.
     */
    private IconFetcher mBannerFetcher;

    public BaseSettingsServicesFragment(IFrame parentFrame) {
        super(parentFrame);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResIdTitle = R.string.settings_act_services;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must hold a LinearLayout with id gvRoot, because the generated
        // binding requires it.
        View rootView = inflater.inflate(mResIdLayout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the loader starts, because generateList reads both fetchers and they
        // stay null until this call.
        initScreenParams();
        mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
    }

    /**
     * Restarting under the same id drops the old result, builds a fresh ChannelsByServicesLoader
     * through onCreateLoader, and leads to initViews again.
     */
    public void reloadData() {
        mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
    }

    @Override
    public Loader<Map<ServiceDomain, List<ChannelDomain>>> onCreateLoader(int id, Bundle args) {
        return new ChannelsByServicesLoader(mContext);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls rootElement; a second unbind on the same binder throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    protected void initViews(int loaderID, Map<ServiceDomain, List<ChannelDomain>> data) {
        // Results can arrive after the fragment is detached, so nothing is touched unless it is
        // still added.
        if (isAdded()) {
            super.initViews(loaderID, data);
            // A null or empty map shows the message block in place of the list.
            if (data != null && data.keySet().size() > 0) {
                generateList(data);
            } else {
                hideLoadingBlock();
                showMessageBlock();
            }
        }
    }

    private void initScreenParams() {
        Resources resources = getResources();
        int height = resources.getDimensionPixelSize(R.dimen.current_programm_channel_width);
        int width = resources.getDimensionPixelSize(R.dimen.current_programm_channel_height);

        int heightBanner = resources.getDimensionPixelSize(R.dimen.service_banner_height);
        int widthBanner = resources.getDimensionPixelSize(R.dimen.service_banner_width);

        mChannelIconFetcher = IconFetcher.buildItemResize(mContext, height, width);
        mBannerFetcher = IconFetcher.buildItemCrop(mContext, heightBanner, widthBanner);

    }

    private void generateList(Map<ServiceDomain, List<ChannelDomain>> data) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        int channelsInRowCount = getResources().getInteger(R.integer.service_count_in_row);
        RequestManager rm = Glide.with(mContext);

        // Clearing first keeps reloadData from stacking a second set of cards on the old ones.
        if (rootElement.getChildCount() > 0)
            rootElement.removeAllViews();

        for (ServiceDomain key : data.keySet()) {

            List<ChannelDomain> channels = data.get(key);

            // Services with a null or empty channel list are skipped, so they get no card.
            if (channels != null && channels.size() > 0) {
                // Visible services that can be subscribed, or hidden ones the user already has access to
                if ( !key.service.isInvisible() && key.service.isCanBeSubscribedByUser() ||
                        key.service.isInvisible() && key.service.getServiceState().intValue() == 1){
                    View channelsView = getServiceView(inflater, key, rm, channels, channelsInRowCount);
                    rootElement.addView(channelsView);
                }

            }

        }
    }

    /**
     * Sets the pay button, status text and end date and time on one card. Mandatory services
     * return early with the bought label and the end fields hidden. Otherwise, an end date in the
     * past or a state other than 1 hides the status block and may show the pay button. Any other
     * case hides the button and shows the end date and time.
     */
    private void initPayStatus(ServiceDomain service, View root) {
        Button btnPay = (Button) root.findViewById(R.id.btnPay);
        TextView tvServiceStatus = (TextView) root.findViewById(R.id.serviceStatusText);
        TextView tvServiceEndDate = (TextView) root.findViewById(R.id.tvServiceEndDate);
        TextView tvServiceEndTime = (TextView) root.findViewById(R.id.tvServiceEndTime);
        // Both formatters use the device's default locale and time zone.
        SimpleDateFormat dateF = new SimpleDateFormat("dd.MM.yyyy");
        SimpleDateFormat timeF = new SimpleDateFormat("HH:mm:ss");
        View statusAvailableLayout = root.findViewById(R.id.statusAvailableLayout);

        if (service.service.isMandatory()) {
            tvServiceEndDate.setVisibility(View.INVISIBLE);
            tvServiceEndTime.setVisibility(View.INVISIBLE);

            tvServiceStatus.setActivated(true);
            tvServiceStatus.setText(getContext().getResources().getString(R.string.btn_buy_access_moyo_buyed));
            root.findViewById(R.id.tvServiceEnd).setVisibility(View.INVISIBLE);
            return;
        }

        // Runs only for non-mandatory services, so those need a non-null end date.
        if (new DateTime(service.service.getEndDate().getTime()).isBeforeNow()) {
            statusAvailableLayout.setVisibility(View.INVISIBLE);
            checkIfCanPay(service, btnPay);
            return;
        }
        if (service.service.getServiceState().intValue() == 1) {
            btnPay.setVisibility(View.INVISIBLE);
            // A promo service shows the demo label, not activated; any other active service shows
            // the bought label, activated.
            if (service.service.isPromoService()) {
                tvServiceStatus.setActivated(false);
                tvServiceStatus.setText(getContext().getResources().getString(R.string.btn_buy_access_demo));
            } else {
                tvServiceStatus.setActivated(true);
                tvServiceStatus.setText(getContext().getResources().getString(R.string.btn_buy_access_moyo_buyed));
            }
            tvServiceEndDate.setText(dateF.format(service.service.getEndDate()));
            tvServiceEndTime.setText(timeF.format(service.service.getEndDate()));
        } else {
            statusAvailableLayout.setVisibility(View.INVISIBLE);
            checkIfCanPay(service, btnPay);
        }
    }

    private void checkIfCanPay(ServiceDomain service, Button btnPay) {
        // The button is shown only when the user may subscribe and the store id is not empty;
        // otherwise it is left as the layout set it.
        if (service.service.isCanBeSubscribedByUser() && !service.service.getAndroidId().equals("")) {
            showBtnPay(service, btnPay);
            // The shared listener reads the service back from this tag, so the tag must be set on
            // every button it serves.
            btnPay.setTag(service);
            btnPay.setOnClickListener(onPayClickListener);
        }
    }

    private void showBtnPay(ServiceDomain service, Button btnPay) {
        btnPay.setVisibility(View.VISIBLE);
        btnPay.setEnabled(true);
        String price = getPriceString(service);
        btnPay.setText(String.format(getString(R.string.btn_buy_access_buy_service_a_day), price));
    }

    // Price is stored in minor units
    private String getPriceString(ServiceDomain service) {
        int price = (int) service.service.getPrice().doubleValue();
        int rubl = price / 100;
        int penni = price - rubl * 100;
        return rubl + "." + (penni >= 0 && penni < 10 ? "0" : "") + penni;
    }

    /**
     * One listener serves all pay buttons; the service comes from the view's tag.
     */
    private View.OnClickListener onPayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            ServiceDomain service = (ServiceDomain) v.getTag();
            if (service != null) {
                // The button stays disabled for 1500 ms to stop repeated taps from posting several
                // purchase events. It is enabled again only if the fragment is still added.
                v.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded())
                            v.setEnabled(true);
                    }
                }, 1500);
                BusProvider.getInstanceBus().post(new BuyContentEvent(
                        3,
                        service.service.getId(),
                        service.service.getAndroidId(),
                        service.service.getPackageId(),
                        service.service.getName(),
                        true,
                        Math.round(service.service.getPrice())));

            }
        }
    };

    /**
     * Inflates one service card. It starts collapsed and wires the expand and collapse buttons,
     * then sets the name, description, banner and pay status. The channels are split into rows of
     * channelsInRowCount, which feed both the collapsed first row and the full expanded grid.
     */
    private View getServiceView(LayoutInflater inflater, ServiceDomain service, RequestManager requestManager, List<ChannelDomain> channels, int channelsInRowCount) {
        View serviceLayout = inflater.inflate(R.layout.list_item_service_new, rootElement, false);
        final LinearLayout channelsLayoutRoot = (LinearLayout) serviceLayout.findViewById(R.id.rootForChannels);
        final LinearLayout firstRowLayout = (LinearLayout) serviceLayout.findViewById(R.id.firstRowView);
        final LinearLayout collapsedLayout = (LinearLayout) serviceLayout.findViewById(R.id.collapsedLayout);
        final LinearLayout expandedLayout = (LinearLayout) serviceLayout.findViewById(R.id.expandedLayout);

        TextView serviceName = (TextView) serviceLayout.findViewById(R.id.tvServiceName);
        TextView expandButton = (TextView) serviceLayout.findViewById(R.id.expandBtn);
        ImageView collapsButton = (ImageView) serviceLayout.findViewById(R.id.collapsBtn);
        ExpandableTextView serviceDescription = (ExpandableTextView) serviceLayout.findViewById(R.id.tvServiceDesc);

        switchChannels(collapsedLayout,expandedLayout,true);

        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchChannels(collapsedLayout,expandedLayout, false);
            }
        });
        collapsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchChannels(collapsedLayout,expandedLayout, true);
            }
        });

        serviceName.setText(service.service.getName());
        String serviceDescText = service.service.getDescription();
        // An empty description leaves the view's default text in place.
        if (!serviceDescText.isEmpty())
            serviceDescription.setText(serviceDescText);

        ImageView tvServiceBanner = (ImageView) serviceLayout.findViewById(R.id.tvServiceBanner);
        tvServiceBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Banner URL comes from the crop fetcher, so initScreenParams must already have run.
        requestManager.load(mBannerFetcher.fullUrl(service.service.getLogo2())).into(tvServiceBanner);

        Button btnPay = (Button) serviceLayout.findViewById(R.id.btnPay);
        initPayStatus(service, serviceLayout);


        ChannelDomain[] channelsArr = channels.toArray(new ChannelDomain[channels.size()]);
        ChannelDomain[][] channelsMatrixArr = ContentWorkerChannelsUtils.divideArray(channelsArr,
                channelsInRowCount);


        getCollapsedrow(inflater, requestManager, firstRowLayout, channelsMatrixArr);

        getExpandedView(inflater, requestManager, channelsLayoutRoot, channelsMatrixArr);



        // With 20 channels and 6 per row, the label reports 16. A value of zero or less hides the
        // expand button.
        final int countNotOnShow = channels.size() - (channelsInRowCount - 2);
        if (countNotOnShow <= 0) {
            expandButton.setVisibility(View.GONE);
        } else {
            expandButton.setText(getContext().getResources()
                    .getQuantityString(R.plurals.extend_list_of_channels_text, countNotOnShow, countNotOnShow));
        }
        return serviceLayout;
    }

    /**
     * True shows the collapsed row and hides the expanded grid; false does the reverse.
     */
    private void switchChannels(LinearLayout collapsedLayout, LinearLayout expandedLayout, boolean isCollapsed){
        if (!isCollapsed){
            collapsedLayout.setVisibility(View.GONE);
            expandedLayout.setVisibility(View.VISIBLE);
        }else {
            collapsedLayout.setVisibility(View.VISIBLE);
            expandedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the first row, minus its last two slots, as the collapsed preview. A null entry
     * ends the row early, and a first row shorter than three entries adds an empty row.
     */
    private void getCollapsedrow(LayoutInflater inflater, RequestManager requestManager, LinearLayout channelsLayout, ChannelDomain[][] channelsArr) {

        LinearLayout channelsRowView = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, Math.round(0), 0, 0);
        channelsRowView.setLayoutParams(lp);
        channelsRowView.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < channelsArr[0].length - 2; i++) {
            ChannelDomain channel = channelsArr[0][i];
            if (channel == null) break;

            View v = getChannelRowView(i, inflater, channelsRowView, channel, requestManager);
            channelsRowView.addView(v);
        }

        channelsLayout.addView(channelsRowView);
    }

    /**
     * Adds one horizontal row per chunk, with a 7 dp top gap before every row but the first. A
     * null entry ends that row.
     */
    private void getExpandedView(LayoutInflater inflater, RequestManager requestManager, LinearLayout channelsLayout, ChannelDomain[][] channelsArr) {

        for (int rowNum = 0; rowNum < channelsArr.length; rowNum++) {
            LinearLayout channelsRowView = new LinearLayout(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, Math.round(rowNum > 0 ? (int) DpPxUtils.convertDpToPixel(7, mContext) : 0), 0, 0);
            channelsRowView.setLayoutParams(lp);
            channelsRowView.setOrientation(LinearLayout.HORIZONTAL);

            for (int i = 0; i < channelsArr[rowNum].length; i++) {
                ChannelDomain channel = channelsArr[rowNum][i];
                if (channel == null) break;

                View v = getChannelRowView(i, inflater, channelsRowView, channel, requestManager);
                channelsRowView.addView(v);
            }

            channelsLayout.addView(channelsRowView);
        }
    }

    private View getChannelRowView(int num, LayoutInflater inflater, LinearLayout row, ChannelDomain channel, RequestManager requestManager) {
        // Inflating with the row as parent but not attaching gives LinearLayout params, so the
        // cast to MarginLayoutParams holds.
        View channelLayout = inflater.inflate(R.layout.list_item_service_channel, row, false);
        ImageProgressLayout channelIcon = (ImageProgressLayout) channelLayout.findViewById(R.id.current_programm_chanel_icon);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) channelLayout.getLayoutParams();
        // Every logo except the first in its row gets a 7 dp left gap.
        lp.setMargins(Math.round(num == 0 ? 0 : (int) DpPxUtils.convertDpToPixel(7, mContext)), 0, 0, 0);

        mChannelIconFetcher.loadNameImage(channel.channel.getLogo(), channelIcon);

        return channelLayout;
    }
}
