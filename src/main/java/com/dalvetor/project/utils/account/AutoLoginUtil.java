package com.dalvetor.project.utils.account;

import android.content.Context;

import com.dalvetor.project.db.MatserInfo;
import com.dalvetor.project.main.V2GGaggApplication;
import com.dalvetor.project.manager.account.AccountLoginManager;

public class AutoLoginUtil {	

	/**
	 * Logs in again with the stored account of the current user, if any.
	 * @param context
	 * @param callback
	 */	
	public static void autoAccountLogin(final Context context,final AccountLoginManager.IAccountLoginCallback callback){			
		MatserInfo matserInfo = V2GGaggApplication.getCurrentMatser();		
		if(null != matserInfo){
			AccountLoginManager.accountLogin(context, matserInfo.getUsername(), matserInfo.getPassword(), 1, callback);		
		}
	}
}
