/*
 * Keeps VersionInfo rows keyed by version name, with create, save, delete and lookup by name, a
 * full listing and clear. saveVersionInfo and deleteVersionInfo call DbUtils straight on the
 * caller's thread. Creation, both lookups and clear are handed to the inherited submit. Write and
 * clear failures are printed and logged, not rethrown, while a lookup's findAll exceptions pass to
 * submit.
 */
package com.dalvetor.project.model.database.table;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.dalvetor.project.model.database.BaseTable;
import com.dalvetor.project.model.domain.VersionInfo;

import java.util.List;
import java.util.concurrent.Callable;

public class VersionInfoTable extends BaseTable
{
	public VersionInfoTable(DbUtils dbUtils)
	{
		super(dbUtils);
	}

	/**
	 * Column matched by both deleteVersionInfo and getVersionInfo, so renaming it changes both the
	 * filter and the lookup.
	 */
	private static final String FIELD_VER_NAME = "vername";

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
					mDbUtils.createTableIfNotExist(VersionInfo.class);
				} catch (DbException e)
				{
					e.printStackTrace();
					log("create table VersionInfoTable error. " + e.toString());
				}

			}
		});

	}

	public void saveVersionInfo(VersionInfo info)
	{
		try
		{
			mDbUtils.saveOrUpdate(info);
		} catch (DbException e)
		{
			e.printStackTrace();
			log("save VersionInfoTable error. " + e.toString());
		}
	}

	public void deleteVersionInfo(String verName)
	{
		try
		{
			// Removes every row whose vername equals verName, so rows sharing a name are all
			// deleted together.
			mDbUtils.delete(VersionInfo.class, WhereBuilder.b(FIELD_VER_NAME, "=",verName));
		} catch (DbException e)
		{
			e.printStackTrace();
			log("save VersionInfoTable error. " + e.toString());
		}
	}

	public List<VersionInfo> getVersionInfoList()
	{
		return submit(new Callable<List<VersionInfo>>()
		{

			@Override
			public List<VersionInfo> call() throws Exception
			{
				return mDbUtils.findAll(VersionInfo.class);
			}
		});
	}

	public VersionInfo getVersionInfo(final String verName)
	{
		return submit(new Callable<VersionInfo>()
		{

			@Override
			public VersionInfo call() throws Exception
			{
				// Returns the first row for verName, or null when none match; any further rows
				// with the same name are ignored.
				List<VersionInfo> infos = mDbUtils.findAll(Selector.from(VersionInfo.class).where(FIELD_VER_NAME, "=", verName));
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
					// Removes all VersionInfo rows at once; a failure is only logged, so callers
					// cannot tell whether the table was emptied.
					mDbUtils.deleteAll(VersionInfo.class);
				} catch (DbException e)
				{
					e.printStackTrace();
					log("clear VersionInfoTable error. " + e.toString());
				}
			}
		});
	}

}
