/*
 * Caches WelcomeItemInfo rows keyed by the mUrl column, with create, single and batch save, delete
 * and lookup by URL, a full listing and clear. The single save and the delete run directly on the
 * caller's thread. The batch save, creation, both lookups and clear go through the inherited
 * submit. Write and clear failures are printed and logged instead of rethrown, while exceptions
 * from a lookup's findAll are left for submit to handle.
 */
package com.dalvetor.project.model.database.table;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.dalvetor.project.model.database.BaseTable;
import com.dalvetor.project.model.domain.WelcomeItemInfo;

import java.util.List;
import java.util.concurrent.Callable;

public class WelcomInfoTable extends BaseTable
{

	public WelcomInfoTable(DbUtils dbUtils)
	{
		super(dbUtils);
	}
	
	/**
	 * Column name used by both deleteWelcomInfo and getWelcomInfo; it must equal the column
	 * DbUtils maps for the URL field, or both match nothing.
	 */
	private static final String FIELD_URL = "mUrl";

	@Override
	public void createTable()
	{
		submit(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					mDbUtils.createTableIfNotExist(WelcomeItemInfo.class);
				} catch (DbException e)
				{
					e.printStackTrace();
					log("create table WelcomInfoTable error. " + e.toString());
				}
			}
		});

	}
	
	public void saveWelcomInfo(WelcomeItemInfo info)
	{
		try
		{
			mDbUtils.saveOrUpdate(info);
		} catch (DbException e)
		{
			e.printStackTrace();
			log("save WelcomeItemInfo error. " + e.toString());
		}
	}
	
	public void saveWelcomInfos(final List<WelcomeItemInfo> info)
	{
		// The whole list goes to saveOrUpdateAll in one call. A DbException is logged and true is
		// still returned, and submit's result is discarded.
		submit(new Callable<Boolean>()
		{

			@Override
			public Boolean call() throws Exception
			{
				try
				{
					mDbUtils.saveOrUpdateAll(info);
				} catch (DbException e)
				{
					e.printStackTrace();
					log("save WelcomeItemInfo error. " + e.toString());
				}
				return true;
			}
		});
	}
	
	public void deleteWelcomInfo(String url)
	{
		try
		{
			// Deletes every row stored under this URL; an unknown URL deletes nothing.
			mDbUtils.delete(WelcomeItemInfo.class, WhereBuilder.b(FIELD_URL, "=",url));
		} catch (DbException e)
		{
			e.printStackTrace();
			log("save WelcomeItemInfo error. " + e.toString());
		}
	}
	
	public List<WelcomeItemInfo> getWelcomInfoList()
	{
		return submit(new Callable<List<WelcomeItemInfo>>()
		{

			@Override
			public List<WelcomeItemInfo> call() throws Exception
			{
				return mDbUtils.findAll(WelcomeItemInfo.class);
			}
		});
	}
	
	public WelcomeItemInfo getWelcomInfo(final String url)
	{
		return submit(new Callable<WelcomeItemInfo>()
		{

			@Override
			public WelcomeItemInfo call() throws Exception
			{
				// Returns the first row for url, or null when the list is empty; duplicates beyond
				// the first are ignored.
				List<WelcomeItemInfo> infos = mDbUtils.findAll(Selector.from(WelcomeItemInfo.class).where(FIELD_URL, "=", url));
				if(infos.size()>0)
				{
					return infos.get(0);
				}
				return null;
			}
		});
	}

	public void clear()
	{
		submit(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					// Removes all WelcomeItemInfo rows; a failure is logged and swallowed.
					mDbUtils.deleteAll(WelcomeItemInfo.class);
				} catch (DbException e)
				{
					e.printStackTrace();
					log("clear WelcomInfoTable error. " + e.toString());
				}
			}
		});
	}
}
