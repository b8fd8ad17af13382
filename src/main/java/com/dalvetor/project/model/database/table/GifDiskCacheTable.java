/*
 * Stores GifCache rows through the DbUtils handle inherited from BaseTable. Table creation, the
 * full read and the save all go through the inherited submit.
 */
package com.dalvetor.project.model.database.table;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.dalvetor.project.model.database.BaseTable;
import com.dalvetor.project.model.entity.GifCache;

import java.util.List;
import java.util.concurrent.Callable;

public class GifDiskCacheTable extends BaseTable
{
	public GifDiskCacheTable(DbUtils dbUtils)
	{
		super(dbUtils);
	}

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
					mDbUtils.createTableIfNotExist(GifCache.class);
				} catch (DbException e)
				{
					e.printStackTrace();
					log("create table ToolInfoTable error. " + e.toString());
				}

			}
		});

	}

	public List<GifCache> getCache()
	{
		// Returns whatever submit yields for the Callable, which is every GifCache row from
		// findAll with no filter or ordering.
		return submit(new Callable<List<GifCache>>()
		{

			@Override
			public List<GifCache> call() throws Exception
			{
				return mDbUtils.findAll(GifCache.class);
			}
		});
	}
	
	public void saveGifCache(final GifCache info)
	{
		// saveOrUpdate either inserts the entity or updates its existing row. A DbException is
		// printed and logged, and true is still returned; submit's result is dropped, so the
		// caller learns nothing.
		submit(new Callable<Boolean>()
		{

			@Override
			public Boolean call() throws Exception
			{
				try
				{
					mDbUtils.saveOrUpdate(info);
				} catch (DbException e)
				{
					e.printStackTrace();
					log("save WelcomeItemInfo error. " + e.toString());
				}
				return true;
			}
		});
	}
}
