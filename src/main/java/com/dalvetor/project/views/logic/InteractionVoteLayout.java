/*
 * Draws a bar chart for up to four vote options. The inflated layout holds four slots, each a
 * container, a caption and a Button that serves as the bar. initViews wires the slots, records
 * each button's starting minimum height and hides them all. setOptionInfos hides every slot again,
 * finds the highest count, then shows one slot per option and sizes its bar relative to that
 * maximum. Options beyond the fourth are never displayed.
 */
package com.dalvetor.project.views.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.InteractionOptionInfo;
import com.dalvetor.project.widget.ninegrideview.DensityUtil;

import java.util.List;

/**
 * 投票。
 * 
 */
@SuppressLint("NewApi")
public class InteractionVoteLayout extends LinearLayout {

	private RelativeLayout[] mLayout;
	private TextView[] mTexts;
	private Button[] mButtons;
	/**
	 * Highest vote count from the last list passed to setOptionInfos; zero means bars use the
	 * default look.
	 */
	private int mMax = 0;
	/**
	 * Heights captured before any bar is resized, so zero-vote bars can get back their initial
	 * size.
	 */
	private int[] mDefaultMinHeights = new int[4];
	/**
	 * Colour drawable per slot index, used only when some count is above zero.
	 */
	private int[] resIds = {R.drawable.dalvetor_icons_votered,
			R.drawable.dalvetor_icons_votepurple,
			R.drawable.dalvetor_icons_voteorange,
			R.drawable.dalvetor_icons_votegreen};;

	public InteractionVoteLayout(Context context) {
		super(context);
		initViews(context);
	}

	public InteractionVoteLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public InteractionVoteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public void initViews(Context context) {
		LayoutInflater inflate = LayoutInflater.from(context);
		View view = inflate.inflate(R.layout.interaction_vote_layout, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dp2px(context, 200));
		view.setLayoutParams(layoutParams);
		this.addView(view);
		// 4个布局
		mButtons = new Button[4];
		mTexts = new TextView[4];
		mLayout = new RelativeLayout[4];
		mLayout[0] = (RelativeLayout) view
				.findViewById(R.id.interaction_vote_option_one_layout);
		mLayout[1] = (RelativeLayout) view
				.findViewById(R.id.interaction_vote_option_two_layout);
		mLayout[2] = (RelativeLayout) view
				.findViewById(R.id.interaction_vote_option_three_layout);
		mLayout[3] = (RelativeLayout) view
				.findViewById(R.id.interaction_vote_option_four_layout);

		mTexts[0] = (TextView) view
				.findViewById(R.id.interaction_vote_option_textview_one);
		mTexts[1] = (TextView) view
				.findViewById(R.id.interaction_vote_option_textview_two);
		mTexts[2] = (TextView) view
				.findViewById(R.id.interaction_vote_option_textview_three);
		mTexts[3] = (TextView) view
				.findViewById(R.id.interaction_vote_option_textview_four);

		mButtons[0] = (Button) view
				.findViewById(R.id.interaction_vote_option_button_one);
		mButtons[1] = (Button) view
				.findViewById(R.id.interaction_vote_option_button_two);
		mButtons[2] = (Button) view
				.findViewById(R.id.interaction_vote_option_button_three);
		mButtons[3] = (Button) view
				.findViewById(R.id.interaction_vote_option_button_four);
		// Must run before any setHeight call, since setHeight pins both minimum and maximum height
		// and would overwrite the value recorded here.
		for (int i = 0; i < 4; i++) {
			mDefaultMinHeights[i] = mButtons[i].getMinHeight();
		}
		this.initVisivbity();
	}

	public void setOptionInfos(List<InteractionOptionInfo> voteOptionInfos) {
		// A null or empty list returns early and leaves the previous bars on screen.
		if (voteOptionInfos == null || voteOptionInfos.size() <= 0) {
			return;
		}
		// Hiding first clears slots left visible by an earlier, longer list.
		this.initVisivbity();
		mMax = 0;
		// 得出最大数量。
		for (int i = 0, size = voteOptionInfos.size(); i < size; i++) {
			InteractionOptionInfo voteOptionInfo = voteOptionInfos.get(i);
			if (voteOptionInfo.getCount() > mMax) {
				mMax = voteOptionInfo.getCount();
			}
		}
		// 按此计算各个占比。
		int maxHeight = DensityUtil.dp2px(getContext(), 144);// 144是边界值
		int size = voteOptionInfos.size();;
		if(size>4){
			size=4;
		}
		for (int i = 0; i < size; i++) {
			mLayout[i].setVisibility(View.VISIBLE);
			InteractionOptionInfo voteOptionInfo = voteOptionInfos.get(i);
			// When every count is zero, bars get the default background and their initial height.
			if(mMax == 0){
				// Undoes an earlier setHeight by restoring the recorded minimum and removing the
				// maximum limit.
				mButtons[i].setMinHeight(mDefaultMinHeights[i]);
				mButtons[i].setMaxHeight(Integer.MAX_VALUE);
				mButtons[i].setBackgroundResource(R.drawable.dalvetor_icons_votedefault);
			}else{
				// The 1f forces float division: with counts 30 and 12 and maxHeight 432px, the
				// bars get 432px and (int)(12/30*432)=172px, whereas integer division would give 0
				// for the smaller one.
				mButtons[i].setHeight((int) (voteOptionInfo.getCount() * 1f
						/ mMax * maxHeight));
				mButtons[i].setBackgroundResource(resIds[i]);
			}
			// String.valueOf prints a null content as "null"; the caption is the content, a line
			// break, then the count followed by 票.
			mTexts[i].setText(new StringBuilder(String.valueOf(voteOptionInfo.getContent()))
					.append("\n").append(voteOptionInfo.getCount()).append("票")
					.toString());

		}
	}

	/**
	 * Hides all four slots; setOptionInfos re-shows only those that receive data.
	 */
	private void initVisivbity() {
		mLayout[0].setVisibility(View.GONE);
		mLayout[1].setVisibility(View.GONE);
		mLayout[2].setVisibility(View.GONE);
		mLayout[3].setVisibility(View.GONE);
	}
}
