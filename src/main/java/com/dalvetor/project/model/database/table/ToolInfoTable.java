/*
 * Keeps ToolInfo rows keyed by the id column, with create, save, delete and lookup by id, a full
 * listing and clear. saveToolInfo and deleteToolInfo call DbUtils directly on the caller's thread.
 * Creation, both lookups and clear are handed to the inherited submit. Write and clear failures
 * are printed and logged rather than rethrown, while exceptions from a lookup's findAll are left
 * to submit.
 */
package com.dalvetor.project.model.database.table;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.dalvetor.project.model.database.BaseTable;
import com.dalvetor.project.model.domain.ToolInfo;

import java.util.List;
import java.util.concurrent.Callable;

public class ToolInfoTable extends BaseTable
{
	public ToolInfoTable(DbUtils dbUtils)
	{
		super(dbUtils);
	}
	
	/**
	 * Column name shared by the delete filter and the single lookup, so both stay in step with the
	 * column DbUtils maps for ToolInfo.
	 */
	private static final String FIELD_ID = "id";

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
					mDbUtils.createTableIfNotExist(ToolInfo.class);
				} catch (DbException e)
				{
					e.printStackTrace();
					log("create table ToolInfoTable error. " + e.toString());
				}

			}
		});

	}
	
	public void saveToolInfo(ToolInfo info)
	{
		try
		{
			mDbUtils.saveOrUpdate(info);
		} catch (DbException e)
		{
			e.printStackTrace();
			log("save ToolInfoTable error. " + e.toString());
		}
	}
	
	public void deleteToolInfo(int ID)
	{
		try
		{
			// Deletes every row whose id equals ID; an ID with no row deletes nothing.
			mDbUtils.delete(ToolInfo.class, WhereBuilder.b(FIELD_ID, "=",ID));
		} catch (DbException e)
		{
			e.printStackTrace();
			log("save ToolInfoTable error. " + e.toString());
		}
	}
	
	public List<ToolInfo> getToolInfoList()
	{
		return submit(new Callable<List<ToolInfo>>()
		{

			@Override
			public List<ToolInfo> call() throws Exception
			{
				return mDbUtils.findAll(ToolInfo.class);
			}
		});
	}
	
	public ToolInfo getToolInfo(final int ID)
	{
		return submit(new Callable<ToolInfo>()
		{

			@Override
			public ToolInfo call() throws Exception
			{
				// Takes the first match, or null when the list is empty; for example, ID 7 with no
				// stored row gives null.
				List<ToolInfo> infos = mDbUtils.findAll(Selector.from(ToolInfo.class).where(FIELD_ID, "=", ID));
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
					mDbUtils.deleteAll(ToolInfo.class);
				} catch (DbException e)
				{
					e.printStackTrace();
					log("clear ToolInfoTable error. " + e.toString());
				}
			}
		});
	}
}
