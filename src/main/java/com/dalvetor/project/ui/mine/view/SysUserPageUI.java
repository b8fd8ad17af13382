/*
 * Shows a system user's profile page. The start method puts the user id into the intent, initData
 * reads it back and asks UserApi for that user, and the success callback fills the avatar, full
 * name and tag. The head image URL is passed through VersionPhotoUrlBuilder before being loaded at
 * a fixed avatar size. On error nothing is changed, so the layout's defaults stay on screen.
 */
package com.dalvetor.project.ui.mine.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.UserApi;
import com.dalvetor.project.model.entity.SysUser;
import com.dalvetor.project.model.utils.qiniu.VersionPhotoUrlBuilder;
import com.dalvetor.project.ui.BaseToolbarActivity;

public class SysUserPageUI extends BaseToolbarActivity {

    ImageView mAvatar;
    TextView mNickName;
    TextView mTag;

    /**
     * The sys_user_id extra key must match the one initData reads, or the request goes out with a
     * null id.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, SysUserPageUI.class);
        intent.putExtra("sys_user_id", userId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The success callback in initData writes to these fields, so they must be found before a
        // response arrives.
        mAvatar = findViewById(R.id.avatar);
        mNickName = findViewById(R.id.nick_name);
        mTag = findViewById(R.id.tag);
    }

    @Override
    protected void initData() {
        String sysUserId = getIntent().getStringExtra("sys_user_id");
        ApiFactory.getApi(UserApi.class).getSysUser(sysUserId, new HttpCallback<SysUser>() {
            @Override
            public void onSuccess(int code, SysUser data, Object... extObj) {
                GlideImageLoader.loadAvatarImageWithFixedSize(getApplicationContext(), VersionPhotoUrlBuilder.createVersionImageUrl(data.getHeadImg()), mAvatar);
                mNickName.setText(data.getFullname());
                // The tag is an object and may be null. Tag 1 or 2 selects its string resource,
                // while null or any other value hides the view. For example, tag 2 shows
                // sys_user_tag_2 and tag 3 is GONE.
                if (data.getTag() == null) {
                    mTag.setVisibility(View.GONE);
                } else if (data.getTag() == 1) {
                    mTag.setText(R.string.sys_user_tag_1);
                } else if (data.getTag() == 2) {
                    mTag.setText(R.string.sys_user_tag_2);
                } else {
                    mTag.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String errmsg, Object... extObj) {

            }
        });
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_sys_user_page;
    }

    @Override
    protected int getToolbarNavigationIcon() {
        return R.drawable.ic_nav_back_white;
    }
}
