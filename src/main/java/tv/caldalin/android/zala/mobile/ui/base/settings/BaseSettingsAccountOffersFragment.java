/*
 * Abstract fragment that lists the account's product offers and lets the user switch to one.
 * onCreate takes billing info from a BaseSettingsAccountListFragment in the same fragment manager.
 * The loader built from that info returns offers plus billing info, and initViews shows the tariff
 * name and one expandable row per offer. A row's button asks for confirmation; ChangeOfferTask
 * then sends the product request in the background, and a dialog reports success or the error
 * message.
 */
package tv.caldalin.android.zala.mobile.ui.base.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.enums.IFrame;
import tv.caldalin.android.base.loaders.async.AccountProductOffersAndBillingInfoLoader;
import tv.caldalin.android.base.loaders.async.tasks.WeakAsyncTask;
import tv.caldalin.android.base.ui.base.fragments.BaseLoaderFragment;
import tv.caldalin.android.base.ui.dialogs.ADialog;
import tv.caldalin.android.base.ui.dialogs.AlertDialogFragment;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.BillingInfoBT;
import tv.caldalin.android.sdk.sdp.objects.ProductOfferBT;
import tv.caldalin.android.zala.mobile.R;
import tv.caldalin.android.zala.mobile.ui.views.ExpViewBlock;

public abstract class BaseSettingsAccountOffersFragment extends BaseLoaderFragment<AccountProductOffersAndBillingInfoLoader.ProductOffersAndBillingInfoLoaderResult> {

    /**
     * Null if no list fragment is found or its billing load has not finished yet; it is passed to
     * the loader as it is.
     */
    protected BillingInfoBT billingInfoBT;

    @BindView(R.id.tvOfferName)
    TextView tvOfferName;

    @BindView(R.id.tvOfferHelp)
    TextView tvOfferHelp;

    @BindView(R.id.gvRoot)
    ViewGroup gvRoot;
    private Unbinder unbinder;

    public BaseSettingsAccountOffersFragment(IFrame frame) {
        super(frame);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mResIdTitle = R.string.settings_act_cabinet_offers;

        List<Fragment> fragmentList = getFragmentManager().getFragments();

        // If several list fragments are present, the last one in the manager's list wins.
        for (Fragment frg : fragmentList) {
            if (frg instanceof BaseSettingsAccountListFragment) {
                billingInfoBT = ((BaseSettingsAccountListFragment) frg).getBillingInfoBT();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(mResIdLayout, container, false);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreate has set billingInfoBT, so onCreateLoader can pass it on; this
        // fragment acts as the loader callbacks.
        mContext.getSupportLoaderManager().restartLoader(mCustomRandomIdLoader, null, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public Loader<AccountProductOffersAndBillingInfoLoader.ProductOffersAndBillingInfoLoaderResult> onCreateLoader(int id, Bundle args) {
        return new AccountProductOffersAndBillingInfoLoader(mContext, billingInfoBT);
    }

    @Override
    protected void initViews(int id, AccountProductOffersAndBillingInfoLoader.ProductOffersAndBillingInfoLoaderResult data) {
        // Skips all view work once the fragment is detached, since getString throws on a detached
        // fragment.
        if (isAdded()) {
            super.initViews(id, data);

            if (data != null) {

                // The title takes the tariff name from the loader's billing info, not from the
                // field read in onCreate.
                tvOfferName.setText(String.format(getString(R.string.offer_title), data.billingInfoBT.getTariffName()));

                // LinkMovementMethod makes links in the help text clickable, and the transparent
                // highlight hides the press tint.
                tvOfferHelp.setMovementMethod(LinkMovementMethod.getInstance());
                tvOfferHelp.setHighlightColor(Color.TRANSPARENT);

                inflateMessagesList(gvRoot, data.offers);
            }
        }
    }

    protected void inflateMessagesList(ViewGroup container, List<ProductOfferBT> offers) {
        // A null list leaves the container unchanged; rows are only appended here, never removed.
        if (offers == null) return;

        final LayoutInflater inflater = LayoutInflater.from(mContext);

        for (final ProductOfferBT offer : offers) {
            final View view = inflater.inflate(R.layout.list_item_offer, container, false);

            // The cast to double keeps the fraction, so a price of 12345 gives 123.45 where
            // integer division would give 123.
            final double costRub = (double) offer.getPrice() / 100;

            ((ExpViewBlock) view.findViewById(R.id.expViewBlock)).setTitleText(
                    String.format(getString(R.string.offer_name_value),
                            offer.getName(), costRub));
            ((TextView) view.findViewById(R.id.tvOfferDesc)).setText(offer.getDescription());
            ((ExpViewBlock) view.findViewById(R.id.expViewBlock)).hideExp(mContext);

            // The offer is stored on the row so the click handler can read it back.
            view.setTag(offer);

            View btnChangeOffer = view.findViewById(R.id.btnChangeOffer);
            btnChangeOffer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the same offer object set as the tag just above.
                    ProductOfferBT offerNew = (ProductOfferBT) view.getTag();
                    showChangeOfferDialog(offerNew);
                }
            });

            container.addView(view);
        }
    }

    private void showChangeOfferDialog(final ProductOfferBT offerNew) {
        String strMess = String.format(getString(R.string.offer_change_dialog), offerNew.getName());

        final ADialog alertDialogFragment = AlertDialogFragment.newInstanceOkCancel(
                getString(R.string.dialog_title_alert),
                strMess, new ADialog.ABtnListener() {
                    @Override
                    public void doOkClick() {
                        // The change runs only after OK; the cancel and close callbacks do
                        // nothing.
                        new ChangeOfferTask(mContext, offerNew).execute();
                    }

                    @Override
                    public void doCancelClick() {
                    }

                    @Override
                    public void doCloseClick() {
                    }
                });

        mContext.showDialog(alertDialogFragment);
    }

    /**
     * Shows either the success text or the error message from ChangeOfferTask; all three button
     * callbacks are empty.
     */
    private void showResultDialog(String errorMess) {
        final ADialog alertDialogFragment = AlertDialogFragment.newInstanceOkCancel(
                getString(R.string.dialog_title_alert),
                errorMess, new ADialog.ABtnListener() {
                    @Override
                    public void doOkClick() {
                    }

                    @Override
                    public void doCancelClick() {
                    }

                    @Override
                    public void doCloseClick() {
                    }
                });

        mContext.showDialog(alertDialogFragment);
    }

    /**
     * mErrorMess is written in doInBackground and read in onPostExecute, where it becomes the
     * dialog text on failure.
     */
    private class ChangeOfferTask extends WeakAsyncTask<Void, Void, Boolean, Context> {

        private ProductOfferBT mOfferNew;
        private String mErrorMess;

        public ChangeOfferTask(Context context, ProductOfferBT offerNew) {
            super(context);

            mOfferNew = offerNew;
        }

        @Override
        protected final Boolean doInBackground(Context context, Void... args) {
            // The result stays true unless setProductRequest throws SdkException.
            boolean result = true;

            try {
                MetaDataManager.factoryDAO.getServiceAccountDAO().setProductRequest(mOfferNew.getInternalId());
            } catch (SdkException e) {
                e.printStackTrace();
                mErrorMess = e.getMessage();

                result = false;
            }

            return result;
        }

        @Override
        protected void onPreExecute(Context context) {
            super.onPreExecute(context);

            // The loading block brackets the request: it is shown here and hidden in
            // onPostExecute.
            showLoadingBlock();
        }

        @Override
        protected void onPostExecute(Context context, Boolean result) {
            super.onPostExecute(context, result);

            // Hidden before the isAdded check, so it is cleared even when no dialog follows.
            hideLoadingBlock();

            // No dialog once the fragment is detached, because getString and showResultDialog need
            // an attached fragment.
            if (!isAdded()) return;

            String mess;

            if (result)
                mess = String.format(getString(R.string.offer_change_success), mOfferNew.getName());
            else
                mess = mErrorMess;

            showResultDialog(mess);
        }
    }
}
