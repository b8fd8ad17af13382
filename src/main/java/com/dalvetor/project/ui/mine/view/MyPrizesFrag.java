/*
 * Lists one status group of the user's prizes and lets each row open details, show a crowdfunding
 * result, claim a prize or write a review. Row buttons reach the fragment through
 * PrizeActionListener, and claim flows that need input go through one of three lazily built
 * dialogs whose confirm callbacks call the matching MyPrizesPresenter method. Results come back
 * through PrizesView callbacks, which close the wait dialog and show a toast or notice. The
 * presenter is built from the "status" argument and reaches mPresenter only through setPresenter.
 * Every action method needs mPresenter to be set.
 */
package com.dalvetor.project.ui.mine.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.exchange.PrizeInfo;
import com.dalvetor.project.model.interactors.PrizeInteractor;
import com.dalvetor.project.model.manager.ModelFactory;
import com.dalvetor.project.presenter.user.MyPrizesPresenter;
import com.dalvetor.project.presenter.user.impl.MyPrizesPrst;
import com.dalvetor.project.ui.BaseListFragment;
import com.dalvetor.project.ui.BaseRecyclerViewAdapter;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;
import com.dalvetor.project.ui.PrizeDetailUI;
import com.dalvetor.project.ui.mine.MyPrizeHolder;
import com.dalvetor.project.view.mine.PrizesView;
import com.dalvetor.project.views.dialog.AppNoticeDialog;
import com.dalvetor.project.views.dialog.ExchangePrizeDialog;
import com.dalvetor.project.views.dialog.ProfileGetCodeSheetCode;
import com.dalvetor.project.views.dialog.ProfilePrizePostActionSheet;

public class MyPrizesFrag extends BaseListFragment<PrizeInfo, MyPrizesPresenter> implements PrizesView {

    /**
     * Each dialog is created on first use and then reused, so its listener is attached only once.
     */
    private AppNoticeDialog mAppNoticeDialog;
    private ProfilePrizePostActionSheet mProfilePrizePostActionSheet;
    private ProfileGetCodeSheetCode mProfileGetCodeSheetCode;
    private ExchangePrizeDialog mExchangePrizeDialog;
    MyPrizesPresenter mPresenter;

    @Override
    protected void iniPresenter() {
        // getArguments() must be non-null with a "status" int, as MyPrizeListUI supplies; a
        // missing key reads as 0.
        int status = getArguments().getInt("status");
        new MyPrizesPrst(ModelFactory.getModel(PrizeInteractor.class), this, status);
    }

    @Override
    public BaseRecyclerViewAdapter getAdapter() {
        Adapter adapter = new Adapter(new PrizeActionListener() {
            @Override
            public void showResult(PrizeInfo info, int position) {
                // The wait dialog opened here is closed in onShowRaiseInfo when the presenter
                // reports back.
                showWaitDialog("");
                mPresenter.getRaisePriseResult(info);
            }

            @Override
            public void receivePrize(PrizeInfo info, int position) {
                mPresenter.receivePrize(info, position);
            }

            @Override
            public void writeComment(PrizeInfo info, int position) {
                mPresenter.writeEvaluate(info, position);
            }
        });
        // Tapping a whole row opens the prize details, while the buttons inside a row go through
        // the listener above.
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object) {
                if (object instanceof PrizeInfo) {
                    forwardPrizeDetails((PrizeInfo) object, position);
                }
            }
        });
        return adapter;
    }

    @Override
    public void goReceivePrize(PrizeInfo info) {
        // This path opens a wait dialog and calls the no-argument receivePrize, unlike the row
        // button, which passes the prize and position; the dialog is closed in the success or
        // failure callback.
        showWaitDialog("");
        mPresenter.receivePrize();
    }

    @Override
    public void goPostReceivePrize(PrizeInfo info) {//邮寄实物奖品
        showPostGoodsDialog(info);
    }

    @Override
    public void goSpecificReceivePrize(PrizeInfo info) {
        showGetGoodsDialog(info);
    }

    @Override
    public void goWriteEvaluate(PrizeInfo info, int position) {//写评论


    }


    @Override
    public void onLoadTopicInfoOther() {

    }

    @Override
    public void onLoadTopicInfoBaiXing() {

    }

    @Override
    public void onReceivePrizeSuccess(String notice) {
        // Success and failure both close the wait dialog and toast the presenter's text, so
        // neither leaves the spinner open.
        dismissWaitDialog();
        showToast(notice);
    }

    @Override
    public void onReceivePrizeFail(int code, String notice) {
        showToast(notice);
        dismissWaitDialog();
    }

    @Override
    public void onShowRaiseInfo(String notice) {
        dismissWaitDialog();
        showGetCrowdFundingResult(notice);
    }

    /**
     * The notice cannot be dismissed with back or an outside touch, so only its own button closes
     * it.
     */
    private void showGetCrowdFundingResult(String notice) {
        if (mAppNoticeDialog == null) {
            mAppNoticeDialog = new AppNoticeDialog(getActivity(), R.style.style_action_sheet_dialog);
            mAppNoticeDialog.setCancelable(false);
            mAppNoticeDialog.setCanceledOnTouchOutside(false);
        }
        // A dialog already on screen keeps its current message; a new notice is shown only when
        // the dialog is not visible.
        if (!mAppNoticeDialog.isShowing()) {
            mAppNoticeDialog.show();
            mAppNoticeDialog.setSureTipAndMessage(notice, getString(R.string.app_notice_sure_tip));
        }
    }

    private void showGetPrizeConfirmDialog(PrizeInfo info) {
        if (null == mExchangePrizeDialog) {
            mExchangePrizeDialog = new ExchangePrizeDialog(getActivity(), R.style.style_action_sheet_dialog);
            mExchangePrizeDialog.setOnClickPrizeCallback(new ExchangePrizeDialog.IonSureClickPrizeCallback() {
                @Override
                public void onSureClickPrize(String codes, String cardNo) {
                }

                @Override
                public void onClickCancel() {

                }
            });
        }

        if (!mExchangePrizeDialog.isShowing()) {
            mExchangePrizeDialog.show();
            mExchangePrizeDialog.setMessage(R.string.you_sure_get_prize_tip);
            mExchangePrizeDialog.setPrizeInfosId(info.getSrcId(), info.getReceiveType() + "");
        }
    }

    /**
     * Confirming sends the text entered in the sheet to receiveSpecificPrize. The info passed to
     * the callback hides the outer info, and this sheet does not dismiss itself here.
     */
    private void showGetGoodsDialog(final PrizeInfo info) {
        if (mProfileGetCodeSheetCode == null) {
            mProfileGetCodeSheetCode = new ProfileGetCodeSheetCode(getActivity(), R.style.style_action_sheet_dialog);
            mProfileGetCodeSheetCode.setSheetClickListener(new ProfileGetCodeSheetCode.IonActionSheetClickListener() {
                @Override
                public void onActionSheetClick(ProfileGetCodeSheetCode.ACTION action, String message, PrizeInfo info,ProfileGetCodeSheetCode mActionSheetDialog) {
                    if (action == ProfileGetCodeSheetCode.ACTION.SURE)
                        mPresenter.receiveSpecificPrize(message);
                }
            });
        }
        if (!mProfileGetCodeSheetCode.isShowing()) {
            mProfileGetCodeSheetCode.show();
            // The content is filled in after show() on each opening, so a reused sheet shows the
            // current prize.
            mProfileGetCodeSheetCode.setDatas(getString(R.string.delete_prize_tip), info);
        }
    }

    /**
     * Collects the postal details for mailing a prize.
     */
    private void showPostGoodsDialog(final PrizeInfo info) {
        if (mProfilePrizePostActionSheet == null) {
            mProfilePrizePostActionSheet = new ProfilePrizePostActionSheet(getActivity(),
                    R.style.style_action_sheet_dialog);
            mProfilePrizePostActionSheet.setSheetClickListener(new ProfilePrizePostActionSheet.IonPostPrizeActionSheetClickListener() {
                @Override
                public void onPostPrizeActionListener(ProfilePrizePostActionSheet.ACTION action, String name, String phoneNo, String address, String postNo, PrizeInfo info, ProfilePrizePostActionSheet mActionSheetDialog) {
                    if (action == ProfilePrizePostActionSheet.ACTION.SURE) {
                        // The third argument is postNo followed directly by address, with no
                        // separator between them.
                        mPresenter.receivePostPrize(name, phoneNo, postNo + address);
                    }
                    // The sheet closes after any action, whether or not it was a confirm.
                    mProfilePrizePostActionSheet.dismiss();
                }
            });
        }
        if (!mProfilePrizePostActionSheet.isShowing()) {
            mProfilePrizePostActionSheet.show();
            mProfilePrizePostActionSheet.setDatas(info);
        }
    }

    private void forwardPrizeDetails(PrizeInfo info, int position) {//详情
        // Only the prize id is passed on; the detail screen does its own loading from that id.
        String id = info.getId();
        PrizeDetailUI.startMyPrize(getContext(), id);
    }

    @Override
    public void loadMoreData() {
        mPresenter.loadMore();
    }

    @Override
    public void refresh() {
        mPresenter.refresh();
    }


    /**
     * release runs only when a presenter was attached; the dialogs are not dismissed here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    @Override
    public void setPresenter(MyPrizesPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Row buttons call these through the listener passed to MyPrizeHolder; the fragment's
     * implementation sends each one to the presenter.
     */
    public interface PrizeActionListener {
        void showResult(PrizeInfo info, int position);

        void writeComment(PrizeInfo info, int position);

        void receivePrize(PrizeInfo info, int position);
    }

    private static class Adapter extends BaseRecyclerViewAdapter<PrizeInfo> {
        PrizeActionListener mListener;

        public Adapter(PrizeActionListener listener) {
            this.mListener = listener;
        }

        @Override
        protected BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_prize, parent, false);
            MyPrizeHolder holder = new MyPrizeHolder(view);
            // The listener goes to a holder only when the holder is created, so calling
            // setListener later reaches only holders made after that call.
            if (mListener != null) {
                holder.setListener(mListener);
            }
            return holder;
        }

        @Override
        protected void bindData(BaseRecyclerViewHolder holder, int position) {
            PrizeInfo info = getItemData(position);
            if (holder instanceof MyPrizeHolder) {
                ((MyPrizeHolder) holder).bindView(info, position);
            }
        }

        public void setListener(PrizeActionListener listener) {
            this.mListener = listener;
        }
    }
}
