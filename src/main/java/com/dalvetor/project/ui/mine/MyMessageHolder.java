/*
 * Binds one MessageInfo into a list row: the content, a date built from the creation timestamp,
 * and a title that gets a coloured dot in front when the message is new. The coloured dot is built
 * once per holder and reused on each bind.
 */
package com.dalvetor.project.ui.mine;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.domain.profile.MessageInfo;
import com.dalvetor.project.model.utils.common.DateUtil;
import com.dalvetor.project.ui.BaseRecyclerViewHolder;

public class MyMessageHolder extends BaseRecyclerViewHolder {

    TextView mMsgTitle;
    TextView mMsgDate;
    TextView mMsgContent;

    private SpannableString mSelectRed;

    public MyMessageHolder(View itemView) {
        super(itemView);
        mMsgTitle = (TextView) itemView.findViewById(R.id.msg_title);
        mMsgDate = (TextView) itemView.findViewById(R.id.msg_date);
        mMsgContent = (TextView) itemView.findViewById(R.id.msg_content);
        initRes(itemView.getContext());
    }

    private void initRes(Context context) {
        String sign = "●";
        mSelectRed = new SpannableString(sign);
        // The span covers only the dot's range, 0 to 1, so after concatenation the title text
        // keeps its normal colour.
        mSelectRed.setSpan(new ForegroundColorSpan(context
                .getResources().getColor(R.color.colorAccent)), 0, sign.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected View getView() {
        return itemView;
    }

    public void bindView(MessageInfo messageInfo, int position) {
        mMsgContent.setText(messageInfo.getMsg());
        mMsgDate.setText(DateUtil.timestamp2date(messageInfo.getCreateTime()));
        // Only getIsNew() == 1 counts as new. Both branches set the title, so a reused row never
        // keeps a dot from an earlier message.
        if (messageInfo.getIsNew() == 1) {
            mMsgTitle.setText(TextUtils.concat(mSelectRed, messageInfo.getTitle()));
        } else {
            mMsgTitle.setText(messageInfo.getTitle());
        }
    }
}
