package com.dalvetor.project.utils.file.upload;

import android.content.Context;

import com.dalvetor.project.db.MatserInfo;
import com.dalvetor.project.main.V2GGaggApplication;
import com.dalvetor.project.manager.account.AccountLoginManager;
import com.dalvetor.project.utils.account.AutoLoginUtil;
import com.dalvetor.project.utils.parse.JsonParser;

import java.util.Map;

import org.json.JSONObject;

public class UploadAvatarHelper {

	 public interface IonUploadAvatarCallback{
		 public void onUploadSuccess(MatserInfo matserInfo);

		 public void onUploadFail();

		 public void onProgress(float rate);
	 }



	 public static boolean uploadProfileAvatar(final Context context,final Map<String, String> mapParams,
											   final String filePath,final IonUploadAvatarCallback callback){
		 boolean isUploaded = false;
		 try {
			 isUploaded = UploadHelper.uploadSignalFile("http://app.shop-portal.example/userapp/updateuser", mapParams, filePath, new UploadHelper.IonUploadFileCallback() {

				 @Override
				 public void onUploadFileSuccess(JSONObject jsonObject) {
					 if(jsonObject != null){
						 String result = jsonObject.optString("result");
						 if("success".equals(result)){
							 JSONObject userJsonObject = jsonObject.optJSONObject("user");
							 if(userJsonObject != null){
								 MatserInfo matserInfo = (MatserInfo) JsonParser.parseObject(userJsonObject.toString(), MatserInfo.class);
								 if(V2GGaggApplication.getCurrentMatser() != null){
									 V2GGaggApplication.getCurrentMatser().setImg(matserInfo.getImg());
									 V2GGaggApplication.updateMatser();
								 }
								 if(callback != null){
									 callback.onUploadSuccess(matserInfo);
								 }
							 }else{
								 if(callback != null){
									 callback.onUploadFail();
								 }
							 }
						 }else if("logout".equals(result)){
							 AutoLoginUtil.autoAccountLogin(context, new AccountLoginManager.IAccountLoginCallback() {

								 @Override
								 public void onAccountLoginSuccess(MatserInfo matserInfo) {
									 uploadProfileAvatar(context,mapParams,
											 filePath,callback);
								 }

								 @Override
								 public void onAccountLoginFail(String erroMessage) {

								 }
							 });
						 }else{
							 if(callback != null){
								 callback.onUploadFail();
							 }
						 }
					 }else{
						 if(callback != null){
							 callback.onUploadFail();
						 }
					 }
				 }

				 @Override
				 public void onUploadFileFail(JSONObject jsonObject) {
					 if(callback != null){
						 callback.onUploadFail();
					 }
				 }

				 @Override
				 public void onProgress(int rate) {
					 if(callback != null){
						 callback.onProgress(rate*1.0f/100);
					 }
				 }
			 });
		 } catch (Exception e) {
			 e.printStackTrace();
			 if(callback != null){
				 callback.onUploadFail();
			 }
		 }
		 return isUploaded;
	 }
}
