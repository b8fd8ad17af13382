/*
 * Uploads one avatar image with form fields to the user-update endpoint through
 * UploadHelper.uploadSignalFile and turns the server's reply into avatar callbacks. On a "success"
 * result with a "user" object, that object is parsed into MasterInfo, the logged-in user's stored
 * avatar is updated from its image, and the caller gets the parsed info. A "logout" result clears
 * the stored login; that and every other failure end in onUploadFail.
 */
package com.dalvetor.project.utils.file.upload;

import android.content.Context;

import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.model.entity.MasterInfo;
import com.dalvetor.project.model.interactors.impl.MasterManager;
import com.dalvetor.project.model.utils.parse.JsonParser;

import java.util.Map;

import org.json.JSONObject;

public class UploadAvatarHelper {

	 public interface IonUploadAvatarCallback{
		 public void onUploadSuccess(MasterInfo matserInfo);

		 public void onUploadFail();

		 public void onProgress(float rate);
	 }



	 public static boolean uploadProfileAvatar(final Context context,final Map<String, String> mapParams,
											   final String filePath,final IonUploadAvatarCallback callback){
		 // Stays false when uploadSignalFile throws; otherwise it holds that method's own return
		 // value.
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
								 MasterInfo matserInfo = (MasterInfo) JsonParser.parseObject(userJsonObject.toString(), MasterInfo.class);
								 if(DalveTorApplication.getCurrentMatser() != null){
									 // The stored avatar changes only for a logged-in user; the
									 // callback still gets the parsed info either way.
									 MasterManager.getInteractor().updateAvatar(matserInfo.getImg());
								 }
								 if(callback != null){
									 callback.onUploadSuccess(matserInfo);
								 }
							 }else{
								 if(callback != null){
									 // A success reply without a user object counts as failure.
									 callback.onUploadFail();
								 }
							 }
						 }else if("logout".equals(result)){
							 // The login has expired: it is cleared, as the app's other requests do.
							 MasterManager.getInteractor().cleanMaster();
							 if(callback != null){
								 callback.onUploadFail();
							 }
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
						 // The percentage becomes a fraction, so 45 is passed on as 0.45.
						 callback.onProgress(rate*1.0f/100);
					 }
				 }
			 });
		 } catch (Exception e) {
			 // An exception while starting the upload is printed and reported as failure, and the
			 // method then returns false.
			 e.printStackTrace();
			 if(callback != null){
				 callback.onUploadFail();
			 }
		 }
		 return isUploaded;
	 }
}
