/*
 * Reads and writes settings through SPUtil, using each SystemConfig's key and, on reads, its
 * default value when nothing is stored.
 */
package com.dalvetor.project.model.manager.config;

import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.utils.common.SPUtil;

public class SystemConfigManager {
	
	public static final long MAX_EXPIRY_DATE = 6600000L;
	 
	/**
	 * Callers must cast the result to the default's type.
	 */
	public static Object getConfig(SystemConfig systemConfig) {
		return SPUtil.get(DalveTorApplication.getsIntance(),
				systemConfig.getlKey(), systemConfig.defaultValue);
	}

	public static void setConfig(SystemConfig systemConfig, Object obj) {
		SPUtil.put(DalveTorApplication.getsIntance(), systemConfig.getlKey(),
				obj);
	}
	
}
