/*
 * Host activity for the phone change: it creates a new presenter on each initData and either hands
 * it to a restored step fragment or adds a fresh step one.
 */
package com.dalvetor.project.ui.account;

import androidx.fragment.app.Fragment;

import com.dalvetor.project.R;
import com.dalvetor.project.presenter.user.impl.ModifyPhonePresenter;
import com.dalvetor.project.ui.BaseToolbarActivity;

/**
 * 更换手机号码
 */

public class ModifyPhoneUI extends BaseToolbarActivity {

    ModifyPhoneContract.Presenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.ui_modify_phone;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initData() {
        mPresenter = new ModifyPhonePresenter();
        // Step two is added without a tag; restored, it only needs the new presenter too.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.content_group);
        if (restored instanceof ModifyPhoneStep2) {
            ((ModifyPhoneStep2) restored).setPresenter(mPresenter);
            return;
        }
        // Step one is added with its class name as tag, so a restored instance is found by that
        // tag and reused instead of duplicated.
        ModifyPhoneStep1 step1 = (ModifyPhoneStep1) getSupportFragmentManager()
                .findFragmentByTag(ModifyPhoneStep1.class.getName());
        if (step1 != null) {
            step1.setPresenter(mPresenter);
            return;
        }
        // First launch: the presenter is set before the add so that initDatas of step one can
        // attach its view.
        step1 = new ModifyPhoneStep1();
        step1.setPresenter(mPresenter);
        getSupportFragmentManager().beginTransaction().add(R.id.content_group,step1,step1.getClass().getName())
                .commitAllowingStateLoss();
    }
}
