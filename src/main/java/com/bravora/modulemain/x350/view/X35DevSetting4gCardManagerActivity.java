/*
 * Shows a device's 4G card page. It binds the view model's header, footer and empty-state values
 * to views, and turns its one-shot signals into dialogs and navigation: recharge pages, the in-app
 * or system browser, a WeChat mini program, or login. Row taps are dispatched by item tag.
 * Cancelling auto-renew and unlocking the card report their outcomes back through the view model.
 * On first creation the device's mobile traffic is checked, and only then does the view model
 * build its data.
 */
package com.bravora.modulemain.x350.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.CancelAutoRenewDialog;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSetting4gCardManagerVM;
import com.bravora.modulesrc.SrcStringManager;
import com.bumptech.glide.Glide;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelogin.util.WeChatMiniProgramUtil;

/**
 * The 4G card page of a device: the traffic header, the card's rows, and the recharge footer. It
 * is started with the device's "uid_key", and "from" (where it was opened) and "channel".
 */
public class X35DevSetting4gCardManagerActivity extends X35BaseSettingListActivity<X35DevSetting4gCardManagerVM> {

    /**
     * Router paths of the pages this screen opens; each one is given the device's "uid_key" where
     * it needs it.
     */
    private static final String PATH_UNLOCK_CARD = "/ModuleMain/X35DevSettingUnlockCardActivity";
    private static final String PATH_RECHARGE = "/ModuleMain/X35DevSetting4gRechargeActivity";
    private static final String PATH_OFFICIAL_RECHARGE = "/ModuleMain/OfficialAccountRechargeActivity";
    private static final String PATH_WEB = "/ModuleWeb/WebViewActivity";
    private static final String PATH_LOGIN = "/ModuleLogin/LoginActivity";

    /**
     * Request code of the unlock-card page, matched in `onActivityResult`.
     */
    private static final int REQUEST_UNLOCK_CARD = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.x35_activity_dev_setting_4g_card_manager;
    }

    @Override
    protected Class<X35DevSetting4gCardManagerVM> getViewModelClass() {
        return X35DevSetting4gCardManagerVM.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class finished the page because the device is missing, so nothing is bound.
        if (mViewModel == null) {
            return;
        }
        X35DevSetting4gCardManagerVM vm = mViewModel;
        View header = findViewById(R.id.header_ll);
        View footer = findViewById(R.id.footer_ll);
        TextView rechargeBtn = findViewById(R.id.recharge_btn);
        ImageView otherCard = findViewById(R.id.other_card_iv);
        TextView empty = findViewById(R.id.empty_tv);
        vm.titleName.observe(this, this::setTitleText);
        vm.bottomBtnName.observe(this, rechargeBtn::setText);
        vm.progress.observe(this, ((ProgressBar) findViewById(R.id.flow_pb))::setProgress);
        vm.headerDataUse.observe(this, ((TextView) findViewById(R.id.data_use_tv))::setText);
        vm.headerRemainingText.observe(this, ((TextView) findViewById(R.id.remaining_tv))::setText);
        TextView userInfo = findViewById(R.id.user_info_tv);
        vm.headerUserInfoContent.observe(this, userInfo::setText);
        vm.headerUserInfoVisibility.observe(this, userInfo::setVisibility);
        TextView onTrial = findViewById(R.id.on_trial_tv);
        vm.headerOnTrialTvContent.observe(this, onTrial::setText);
        vm.headerOnTrialTvVisibility.observe(this, onTrial::setVisibility);
        vm.headerOnTrialIvVisibility.observe(this, findViewById(R.id.on_trial_iv)::setVisibility);
        // These three visibility streams override only their own views; a later `emptyView`
        // emission still hides the header.
        vm.hasHeader.observe(this, has -> header.setVisibility(has ? View.VISIBLE : View.GONE));
        vm.hasFooter.observe(this, has -> footer.setVisibility(has ? View.VISIBLE : View.GONE));
        vm.showRechargeButton.observe(this, show -> rechargeBtn.setVisibility(show ? View.VISIBLE : View.GONE));
        // A null URL hides the other-card image; otherwise Glide loads the URL into it.
        vm.otherCardImage.observe(this, url -> {
            otherCard.setVisibility(url == null ? View.GONE : View.VISIBLE);
            if (url != null) {
                Glide.with(this).load(url).into(otherCard);
            }
        });
        // A null message falls back to the no-card text. The list and header are hidden, but the
        // footer is left to `hasFooter`.
        vm.emptyView.observe(this, msg -> {
            empty.setText(msg != null ? msg : getString(R.string.x35_setting_4g_no_card));
            empty.setVisibility(View.VISIBLE);
            findViewById(R.id.rv_setting_list).setVisibility(View.GONE);
            header.setVisibility(View.GONE);
        });
        // Confirming the no-traffic dialog goes through the same recharge path as the footer
        // button.
        vm.showRechargeTipsDialog.observe(this, v -> new CommonTipDialog(this,
                getString(SrcStringManager.SRC_devicesetting_no_traffic), view -> vm.onClickRecharge()).show());
        vm.showTrafficExceptionTipsDialog.observe(this, v -> showTrafficExceptionTips());
        vm.showLoginDialog.observe(this, v -> new CommonTipDialog(this, getString(R.string.x35_setting_login_first),
                view -> RouterUtil.build(PATH_LOGIN).navigation(this)).show());
        // The emitted int is passed on as the recharge page's "type" extra.
        vm.goRecharge.observe(this, type -> RouterUtil.build(PATH_RECHARGE).withString("uid_key", uid())
                .withInt("type", type).navigation(this));
        // The official-account URL is read from the device wrapper when the event fires, not when
        // the page was created.
        vm.goOfficialRecharge.observe(this, v -> RouterUtil.build(PATH_OFFICIAL_RECHARGE).withString("uid_key", uid())
                .withString("recharge_url", vm.getDeviceWrapper().getLTE().getOfficialAccountRechargeUrl())
                .navigation(this));
        // The view model decides whether the URL opens in the in-app web page or through a system
        // ACTION_VIEW intent.
        vm.externalRecharge.observe(this, url -> {
            if (vm.useEmbeddedBrowser2Recharge()) {
                RouterUtil.build(PATH_WEB).withString("url", url).navigation(this);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        vm.openMinProgram.observe(this, config ->
                WeChatMiniProgramUtil.getInstance().openMini(this, config.getId(), config.getPath()));
        // Success is reported only when the code is 200 and the cancel row is gone from the list.
        // For example, a 200 with the cancel row still present shows the failure text.
        vm.cancelAutoRenewResult.observe(this, code -> JAToast2.makeText(this, getString(
                code == 200 && vm.getItemByTag(X35DevSetting4gCardManagerVM.ITEM_TAG_4G_CANCEL_AUTO_RENEW) == null
                        ? R.string.x35_setting_auto_renew_cancelled : R.string.x35_setting_auto_renew_cancel_failed)).show());
        rechargeBtn.setOnClickListener(v -> vm.onClickRecharge());
        // A null device wrapper means `initData` has not run yet. A view model kept across
        // recreation already has one and is not reloaded.
        if (vm.getDeviceWrapper() == null) {
            // The card is read before the rows are built, so that they start from its state.
            DeviceListManager.getDefault().findDevice(uid()).getLTE().checkMobileTraffic((message, code, status) -> {
                vm.initData(getIntent());
                vm.uploadFreeTrafficLog();
            }, false);
        }
    }

    /**
     * Read from the intent on each call, so it always matches the extra the base class checked.
     */
    private String uid() {
        return getIntent().getStringExtra("uid_key");
    }

    private void showTrafficExceptionTips() {
        // The confirm action is empty; the dialog only informs.
        new CommonTipDialog(this, getString(SrcStringManager.SRC_devicelist_abnormal_data_plan), view -> { }).show();
    }

    /**
     * Only three tags react to a tap; other rows are ignored here. Cancel auto-renew opens a
     * confirmation whose confirm calls `cancelAutoRenew`. The SIM status row shows the
     * traffic-exception tips when it carries a bundle, and otherwise opens the unlock page only
     * while the card status is 3. The trial row starts a recharge.
     */
    @Override
    public void onItemClick(int position, X35SettingItem item) {
        String tag = item.getItemTag();
        if (X35DevSetting4gCardManagerVM.ITEM_TAG_4G_CANCEL_AUTO_RENEW.equals(tag)) {
            CancelAutoRenewDialog dialog = new CancelAutoRenewDialog(this, mViewModel.getDeviceWrapper(),
                    CancelAutoRenewDialog.ORDER_TYPE_4G);
            dialog.setClickListener(v -> mViewModel.cancelAutoRenew());
            dialog.show();
        } else if (X35DevSetting4gCardManagerVM.ITEM_TAG_4G_SIM_STATUS.equals(tag)) {
            if (item.getBundle() != null) {
                showTrafficExceptionTips();
            } else if (mViewModel.getDeviceWrapper().getLTE().getCardStatus() == 3) {
                RouterUtil.build(PATH_UNLOCK_CARD).withString("uid_key", uid()).navigation(this, REQUEST_UNLOCK_CARD);
            }
        } else if (X35DevSetting4gCardManagerVM.ITEM_TAG_4G_PACKAGE_ON_TRIAL.equals(tag)) {
            mViewModel.onClickRecharge();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the unlock request is forwarded, wrapped as an `ActivityResult` with the original
        // code and data.
        if (requestCode == REQUEST_UNLOCK_CARD) {
            mViewModel.onUnlockCardResult(new ActivityResult(resultCode, data));
        }
    }

    /** The copy button of the ICCID and IMEI rows. */
    @Override
    public void onRightTextClick(int position, X35SettingItem item) {
        // The clip label is the row's title and the copied text is its subtitle, so the ICCID or
        // IMEI value must be in the subtitle.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(item.getTitle(), item.getSubTitle()));
        JAToast2.makeText(this, getString(R.string.x35_setting_copied)).show();
    }
}
