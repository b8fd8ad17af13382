/*
 * Keeps badge counts in a SparseArray keyed by id and carries each change up through parent ids.
 * Every changed BadgeEntity is posted on the default EventBus. init must run first to register the
 * ids, because operations on an unregistered id do nothing.
 */
package com.dalvetor.project.model.interactors.impl;

import android.util.SparseArray;

import com.dalvetor.project.model.db.entity.BadgeEntity;
import com.dalvetor.project.model.interactors.BadgeInteractor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 徽章处理
 */
public class BadgeInteractorImpl implements BadgeInteractor {
	//顶级Array
	public SparseArray<BadgeEntity> mBadgeArray = new SparseArray<>();

	@Override
	public BadgeEntity getBadge(int id) {
		return mBadgeArray.get(id);
	}

	/**
	 * Zeroes the badge and subtracts its old count from each ancestor. For example, a child at 3
	 * under a parent at 5 leaves the parent at 2.
	 */
	@Override
	public void cleanBadge(int id) {
		BadgeEntity model = mBadgeArray.get(id);
		if(model != null) {
			int count = model.getCount();
			model.setCount(0);
			EventBus.getDefault().post(model);
			if(model.getParent() > 0) reduceBadge(model.getParent(), count);
		}
	}

	/**
	 * Recurses while getParent() is positive, so a parent of 0 ends the chain.
	 */
	@Override
	public void reduceBadge(int id, int count) {
		BadgeEntity model = mBadgeArray.get(id);
		if(model != null) {
			int oldCount = model.getCount();
			model.setCount(oldCount - count);
			EventBus.getDefault().post(model);
			if(model.getParent() > 0) reduceBadge(model.getParent(), count);
		}
	}

	@Override
	public void addBadge(int id, int count) {
		BadgeEntity model = mBadgeArray.get(id);
		if(model != null) {
			model.setCount(model.getCount() + count);
			EventBus.getDefault().post(model);
			if(model.getParent() > 0) addBadge(model.getParent(), count);
		}
	}

	/**
	 * Passes only the difference to the ancestors. Going from 2 to 7 adds 5 to each parent in
	 * turn. Setting an equal count posts nothing.
	 */
	@Override
	public void setBadge(int id, int count) {
		BadgeEntity model = mBadgeArray.get(id);
		if(model != null && model.getCount() != count) {
			int dif = count - model.getCount();
			model.setCount(count);
			EventBus.getDefault().post(model);
			if(model.getParent() > 0 && dif != 0) addBadge(model.getParent(), dif);
		}
	}

	/**
	 * A null varargs array returns null, and an unknown id adds a null entry to the list.
	 */
	@Override
	public List<BadgeEntity> getBadges(int... args) {
		List<BadgeEntity> badges = null;
		if(args != null) {
			badges = new ArrayList<>();
			for (int arg:args) badges.add(mBadgeArray.get(arg));
		}
		return badges;
	}

	/**
	 * Zeroes every badge directly, without propagation, since every level is reset anyway. Badges
	 * already at zero are not posted.
	 */
	@Override
	public void clean() {
		for (int i = 0; i < mBadgeArray.size(); i++) {
			BadgeEntity model = mBadgeArray.valueAt(i);
			if(model.getCount() != 0) {
				model.setCount(0);
				EventBus.getDefault().post(model);
			}
		}
	}

	@Override
	public void init() {
		mBadgeArray.put(1, new BadgeEntity(1, 0));
		mBadgeArray.put(2, new BadgeEntity(2, 0));
		mBadgeArray.put(13, new BadgeEntity(13, 1));
		mBadgeArray.put(11, new BadgeEntity(11, 1));
		mBadgeArray.put(12, new BadgeEntity(12, 1));
		mBadgeArray.put(14, new BadgeEntity(14, 1));
        mBadgeArray.put(112, new BadgeEntity(112, 11));
        mBadgeArray.put(111, new BadgeEntity(111, 11));
	}

	@Override
	public Flowable<BadgeEntity> getBadgeRx(int id) {
		return null;
	}

	@Override
	public void release() {
	}
}
